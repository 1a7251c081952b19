package com.ibm.ulc.ui;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.ui.dataTypes.DataTypeConversionException;
import com.ibm.ulc.ui.dataTypes.IDataType;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Text editing component. Depending on its attributes it delegates to a
 * javax.swing.JTextField, a javax.swing.JPasswordField or a
 * javax.swing.JTextArea (inside a scroll pane).
 * <p>
 * Optional events generated:
 * <ul>
 * <li>action - indicates the ENTER key was pressed within a single line text
 * field. If the action event is not enabled, the default button of the
 * root pane is clicked instead.
 * </ul>
 * <p>
 * 'attributes' recognized:
 * <ul>
 * <li>text: (String) text to be displayed in the field.
 * <li>ha: (Integer) <code>UIConstants.HA_LEFT / HA_RIGHT / HA_CENTER</code>
 * indicating the alignment of the displayed text. Defaults to
 * <code>UIConstants.HA_LEFT</code>.
 * <li>dataType (IDataType) Data type identifier. Adjusts displayed value and
 * filters user input.
 * <li>editable (boolean) Permits or denies modification of the field contents.
 * </ul>
 * <p>
 * 'value' is ignored if 'text' is defined.
 *
 * @see com.ibm.ulc.ui.dataTypes.IDataType
 *
 */
public class UIField extends UIFormComponent
    implements DocumentListener, FocusListener, IEnableListener,
               ActionListener{

  protected JTextComponent fTextComponent = null;
  protected JScrollPane fScrollPane = null;
  protected int fCols = 10;
  protected int fRows = 1;
  protected Object fValue = null;
  protected String fLastInput = null;
  protected Vector fEmptyStateListeners = null;
  protected boolean fInFocus = false;
  protected IDataType fDataType = null;
  protected boolean fEditable;
  protected UITrigger fTrigger;
  
  // colors used for L&F switching (Windows L&F)
  protected Color fReadOnlyBackgroundColor;
  protected Color fEditableBackgroundColor;

  protected boolean fLastEnableState = false;
  protected boolean fEnableSentToListeners = false;
  
  protected boolean fFirstTime = true;

  static Class triggerClass;
  static Class dataTypeClass;
  
  /**
   * The content is flushed with policy 1 before the action event, so the value arrives ahead of
   * the action. When "action" is not enabled, ENTER clicks the root pane's default button instead;
   * the instanceof test also skips a missing default button.
   */
  public void actionPerformed(ActionEvent e) {
    // flush content to the model
    updateToModel(1);
      
    
    if(isOptionalEventEnabled("action")){
        sendOptionalEventULC("action");
        if(fTrigger!=null)
          fTrigger.trigger(fConnection, 1, this, null);
    }else{
      AbstractButton defbutt=((JComponent)getComponent()).getRootPane().getDefaultButton();
      if(defbutt instanceof AbstractButton)
        defbutt.doClick();
    }
    
  }

  /**
   * Adds an enable listener on an internal basis.
   *
   * The <CODE>IEnableListenerTarget</CODE> registers its interest in being
   * informed about enable state changes and to get the momentary state set
   * directly.
   *
   */
  public void addEnableListener(IEnableListenerTarget target) {
    Assert.isNotNull(target);

    if (fEmptyStateListeners == null) {
      fEmptyStateListeners = new Vector();
    }

    fEmptyStateListeners.addElement(target);
    // The new target gets the current state directly, without the repeat check in enableListeners.
    target.setEnabled(shouldEnableListener());
  }

  public void changedUpdate(DocumentEvent e) {
  }

  public void checkForInvalidFormValueUpdate() {
    // Without a data type there is no formatted value to resync.
    if(fDataType==null)
      return;
    
    Object curValue = getValue();
    if (!(curValue instanceof PendingCell) && !(curValue instanceof InvalidCell)) {
      if ((convertToString(curValue)) != (convertToString(fValue)) ||
          (curValue != null && fValue == null)) {
          // string values differ, so sync together
          updateToModel(2);
      }
    }
  }

  /**
   * Turns a missing class into an error, so callers need no checked exception.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * A focused field shows the edit representation of a value, an unfocused one the display
   * representation.
   */
  String convertToString(Object anObject) {
    return convertToString(anObject, fInFocus);
  }
  
  /**
   * Converts the given Object to a String considering <code>edit</code>
   * as flag, whether the object is to be represented in the edit field
   * or not. This method calls the same-named method of its 
   * dataType (if any, or defaults, otherwise) passing the
   * <code>edit</code> parameter. The editable flag of a field is
   * ignored in this step.
   * @param anObject the object to convert
   * @param edit <code>true</code> is the object is displayed in
   * the actual edit field
   */
  String convertToString(Object anObject, boolean edit) {
    if (fDataType != null)
      return fDataType.convertToString(anObject, edit);

    if (anObject != null)
      return anObject.toString();

    return "";
  }
  
  public void copy() {
    fTextComponent.copy();
  }
  public void cut() {
    fTextComponent.cut();
    setText(fTextComponent.getText());
    updateToModel(1);
  }

  void enableListeners(boolean state) {
    // Repeats of the last sent state are dropped, but the first call always goes out.
    if (fEnableSentToListeners &&  fLastEnableState == state)
      return;

    fLastEnableState = state;
    fEnableSentToListeners = true;

    if (fEmptyStateListeners != null) {
      for (Enumeration e = fEmptyStateListeners.elements(); e.hasMoreElements();) {
        ((IEnableListenerTarget)e.nextElement()).setEnabled(state);
      }
    }
  }

  public String filterInput(int offset, String input, AttributeSet attributes) {
    String result = input;

    if (fDataType != null){
      result = fDataType.filterInput(offset, result, fTextComponent.getText(), attributes);

      // A null result means the data type rejected the input; null is returned after the beep.
      if (result == null)
        UI.beep();
    }
    return result;
  }
   
  public void flush() {
    updateToModel(2);
  }
   
  public void focusGained(FocusEvent e) {
    fInFocus = true;
    // While focused, this keeps typed text and shows the edit form of the value.
    updateFromModel(fInFocus);
    if (fFormModel != null) {
      fFormModel.focusGained(e);
    }
  }

  public void focusLost(FocusEvent e) {
    fInFocus = false;
    // Policy 1 covers focus loss, action, cut and paste.
    updateToModel(1);
    if (fFormModel != null) {
      fFormModel.focusLost(e);
    }
  }
   
  protected void forceSetEditable() {
    if (fTextComponent != null) {
      fTextComponent.setEditable(fEditable); 
      switchBackgroundColor();
    }
  }

  protected void formModelAboutToSaveInput() {
    updateToModel(2);
  }

  public void free() {
    // Listeners are detached before references are dropped, so late events cannot reach a freed
    // field.
    if (fTextComponent != null) {
      Document doc = fTextComponent.getDocument();

      if (doc != null) {
        doc.removeDocumentListener(this);
        
        if(doc instanceof UiPlainDocument)
          ((UiPlainDocument)doc).free();
      }

      fTextComponent.removeFocusListener(this);
      fTextComponent.removeAll();
      fTextComponent = null;
    }

    if (fScrollPane != null) {
      fScrollPane.removeFocusListener(this);
      fScrollPane.removeAll();
      fScrollPane = null;
    }

    fValue = null;
    fEmptyStateListeners = null;
    fDataType = null;

    super.free();
  }

  public Color getBackgroundColor() {
    // Only the Windows look and feel uses a separate read-only background.
    if(!UIManager.getLookAndFeel().getName().equals("Windows"))
      return fEditableBackgroundColor;
    
    if(isEditable())
      return fEditableBackgroundColor;
    else
      return fReadOnlyBackgroundColor;
  }

  protected Component getBackgroundComponent() {
    return getBasicComponent();
  }

  public Component getBasicComponent() {
    return fTextComponent;
  }

  public Component getComponent() {
    return (fScrollPane != null) ? fScrollPane : fTextComponent;
  }

  public IDataType getDataType() {
    return fDataType;
  }
   
  protected Object getValue() {
    Object result = null;

    if (fFormModel != null) {
      result = fFormModel.getValueAt(fKey);
    } else {
      result = fValue;
    }

    return result;
  }
   
  protected void handleLAFChanged() {
    if(!UIManager.getLookAndFeel().getName().equals("Windows"))
      return;
    
    // An editable field gets the editable color only when disabled or non-empty; an enabled,
    // empty, editable field keeps its current background.
    if(isEditable() && shouldEnableListener())
      fTextComponent.setBackground(fEditableBackgroundColor);
    else if(!isEditable())
      fTextComponent.setBackground(fReadOnlyBackgroundColor);
  }
  
  public void handleRequest(ORBConnection connection, String requestId, Anything data) {
    if (requestId.equals("setText")) {
      // A missing string falls back to the literal default shown here.
      setValue(data.asString("???"));
    } else if (requestId.equals("setValue")) {
      // A null value request is ignored instead of clearing the field.
      if (data != null){
	setValue(convert(connection, data));
      }
    } else if (requestId.equals("setSelection")) {
      setSelection(data);
    } else if (requestId.equals("setDataType")) {
      setDataType(connection, data);
    } else if (requestId.equals("setEditable")) {
      setEditable(data.asBoolean(false));
    } else if (requestId.equals("setLineWrap")) {
      setLineWrap(data.asBoolean(true));
    } else if (requestId.equals("setWordWrap")) {
      setWordWrap(data.asBoolean(true));
    } else if (requestId.equals("cut")) {
      cut();
    } else if (requestId.equals("copy")) {
      copy();
    } else if (requestId.equals("paste")) {
      paste();
    } else if (requestId.equals("setSelectionForeground")) {
      setSelectionForegroundColor(data.get("r", -1), data.get("g", -1), data.get("b", -1), true);
    } else if (requestId.equals("setSelectionBackground")) {
      setSelectionBackgroundColor(data.get("r", -1), data.get("g", -1), data.get("b", -1), true);
    } else if (requestId.equals("setHorizontalAlignment")) {
      setHorizontalAlignment(data.asInt(SwingConstants.LEFT));
    } else if (requestId.equals("setTrigger")) {
        // A null trigger detaches it. The class object is loaded once and cached in a static
        // field.
        if(data.isNull())
            fTrigger = null;
        else
            fTrigger = (UITrigger)UIProxy.getManaged
                (UIField.triggerClass != null
                 ? UIField.triggerClass
                 : (UIField.triggerClass = loadClass("com.ibm.ulc.ui.UITrigger")),
                   connection, data);    
    
    } else {
      super.handleRequest(connection, requestId, data);
    }
  }

  public void insertUpdate(DocumentEvent e) {
    enableListeners(shouldEnableListener());
    // Policy 0 is for changes while typing.
    updateToModel(0);
  }

  protected boolean isEditable() {
    return fEditable;
  }

  public boolean isEnabled() {
    return(fTextComponent.isEnabled());
  }

  public void paste() {
    fTextComponent.paste();
    setText(fTextComponent.getText());
    updateToModel(1);
  }

  public void removeEnableListener(IEnableListenerTarget target) {
    Assert.isNotNull(target);

    if (fEmptyStateListeners == null)
      return;

    fEmptyStateListeners.removeElement(target);
  }

  public void removeUpdate(DocumentEvent e) {
    enableListeners(shouldEnableListener());
    updateToModel(0);
  }

  public void requestFocus() {
    if (fTextComponent != null)
      fTextComponent.requestFocus();
  }

  protected void resetPreviousValue(int when, String s) {
    fValue = null;
  }

  /**
   * Restores the state from the given attributes.
   *
   * 'attributes' relevant:
   * - dataType: (IDataType) Data type identifier. Adjusts displayed value and filters user input.
   * - cols: (Integer) Size of field in characters.
   * - password: (Boolean) Indicates password like field.
   * - ha: (Integer) HORIZONTAL_ALIGNMENT_LEFT / RIGHT / CENTER
   * - value: (Object) the field's content as a data type object. Ignored if 'text' is given.
   * - text: (String) the field's content as a String.
   * - editable: (Boolean) if the field is editable
   * @see com.ibm.ulc.ui.dataTypes.IDataType
   */
  public void restoreState(ORBConnection connection, Anything bagOfProps) {
    // The data type is set first because the column default comes from it.
    setDataType(connection, bagOfProps.get("dataType"));

    fCols = bagOfProps.get("cols", (fDataType != null) ? fDataType.getCols() : 10);
    fRows = bagOfProps.get("rows", 1);
    // The component is built here. It must exist before the alignment, document listener and wrap
    // settings below are applied.
    setType(bagOfProps.get("password", false));
    setHorizontalAlignment(bagOfProps.get("ha", SwingConstants.LEFT));

    Document doc = fTextComponent.getDocument();
    if (doc != null) doc.addDocumentListener(this);

    setLineWrap(bagOfProps.get("linewrap", true));
    setWordWrap(bagOfProps.get("wordwrap", true));

    // first have a look at the proposed LookAndFeel, and take its background color
    setInitialEditableColor();
    
    // Only the flag is stored here; the component gets it in the deferred request below.
    fEditable = bagOfProps.get("editable", true);
    
    super.restoreState(connection, bagOfProps);
    
    // swing does not change the editable color 
    // if the component is not showing. So we have
    // to 'wait' for it to show and then switch
    // the background color
    connection.postRequest(new DeferredRequest(connection){
        public void safeDispatch(){
            fFirstTime = false;
            forceSetEditable();
        }
    });
      
    if (fFormModel != null) {
      // With a form model, value updates to the model use policy 2. The field's own value stays
      // unset.
      fNotificationPolicy = 2;
    } else {
      // "text" takes precedence; "value" is converted only when no text is given.
      fValue = bagOfProps.get("text", null);
      
      if (fValue == null && bagOfProps.isDefined("value"))
	fValue = convert(connection, bagOfProps.get("value"));
    }

    fTextComponent.addFocusListener(this);
    
    // if we have only colors, we don't send non color related attributes
    // to setDecoration
    setDecoration(bagOfProps, true);
    
    // data type have to be set before the selection is set - so synchronize
    connection.postRequest(new UIFieldRestoreRequest(bagOfProps, this, connection));
     
    // A trigger in the attributes replaces any trigger set earlier.
    fTrigger = (UITrigger)UIProxy.getManaged
    (UIField.triggerClass != null ? UIField.triggerClass :
           (UIField.triggerClass = loadClass("com.ibm.ulc.ui.UITrigger")),
           connection, bagOfProps.get("trigger"));
     
  }
   
  public void setBackgroundColor(int red, int green, int blue, boolean sync) {
    
    // on windows we have to do a special treatment for not overwriting 
    // the ulc editable color background with some other color
    if(!UIManager.getLookAndFeel().getName().equals("Windows")){
      super.setBackgroundColor(red, green, blue, sync);
    }else if(isEditable() || fFirstTime){
      fFirstTime = false;
      super.setBackgroundColor(red, green, blue, sync);
    }
    
    // The color is recorded even when it is not applied, so switching to editable restores it. A
    // -1 channel resets it to null.
    if (red == -1 || green == -1 || blue == -1)
      fEditableBackgroundColor = null;
    else
      fEditableBackgroundColor = new Color(red, green, blue);
  }

  /**
   * Sets / Activates data type
   * @exception ClassCastException if anything does not represent a data type.
   */
  protected void setDataType(ORBConnection connection, Anything data) {
    // A null argument keeps the current data type.
    if(data != null)
      fDataType = (IDataType)UIProxy.getManaged
                ((UIField.dataTypeClass != null
                ? UIField.dataTypeClass
                : (UIField.dataTypeClass = loadClass("com.ibm.ulc.ui.dataTypes.IDataType"))),
                connection, data);
  }
   
  /**
   * Overrides setDecoration(Anything, boolean) to set up
   * the selection color attributes
   */
  protected boolean setDecoration(Anything bagOfProps, boolean doForceTitle) {
    Anything backCol = bagOfProps.get("obc");
    Anything foreCol = bagOfProps.get("ofc");

    // When selection colors are present, the superclass is not forced, and the selection colors
    // below handle the refresh.
    boolean onlyColors = backCol != null || foreCol != null;
    super.setDecoration(bagOfProps, !onlyColors);

    if (onlyColors) {
        if (foreCol != null)
            setSelectionForegroundColor(foreCol.get("r", -1), foreCol.get("g", -1), foreCol.get("b", -1), doForceTitle && backCol == null);
        
        if (backCol != null)
            setSelectionBackgroundColor(backCol.get("r", -1), backCol.get("g", -1), backCol.get("b", -1), doForceTitle);
    }
     
    // True only when selection colors were given without forcing.
    return onlyColors && !doForceTitle;
  }

  public void setEditable(boolean flag) {
    // Without a component the flag is not stored either.
    if (fTextComponent != null) {
      fEditable = flag;
      // The background is switched only on an actual change, so custom colors are not touched
      // needlessly.
      if (fTextComponent.isEditable() != fEditable) {
	fTextComponent.setEditable(flag);
        switchBackgroundColor();
      }
    }
  }

  public void setEnabled(boolean enable) {
    if (fTextComponent != null) {
      if (fTextComponent.isEnabled() != enable) {
	fTextComponent.setEnabled(enable);
        
	// Disabling counts as enabling listeners; see shouldEnableListener.
	enableListeners(shouldEnableListener());
      }
    }
  }

  public void setHorizontalAlignment(int ha) {
    if (fTextComponent instanceof JTextField) {
      ((JTextField)fTextComponent).setHorizontalAlignment(ha);
    }
  }
  
  /**
   * Sets the color for background (non-window-system background)
   * depending on the look and feel.
   *
   */
  protected void setInitialEditableColor(){
    fEditableBackgroundColor = UIManager.getDefaults().getColor("TextField.background");
    // Lets the next background color pass on Windows even if the field is read-only.
    fFirstTime = true;
  }
  
  public void setLineWrap(boolean flag) {

    if (fTextComponent instanceof JTextArea) {
      JTextArea textarea = (JTextArea)fTextComponent;

      textarea.setLineWrap(flag);
      textarea.revalidate();
      textarea.repaint();
    }
  }

  void setSelection(Anything data) {
    if (data != null && fTextComponent != null) {
      int length = fTextComponent.getDocument().getLength();
      // t selects the base: 0 absolute offset o, 1 offset from the selection end, 2 counted back
      // from the text end. Example: length 10, t=2, o=3 gives caret 7.
      int t = data.get("t", 0);
      int o = data.get("o", 0);
      int l = data.get("l", 0);
      int caretPos = o;

      switch (t) {
        case 1:
          // relative to the current selection end
          caretPos += fTextComponent.getSelectionEnd();
          break;
        case 2:
          // relative to the end of the text
          caretPos = length - o;
          break;
      }

      // The caret is clamped to 0..length.
      if (caretPos > length)
        caretPos = length;
      if (caretPos < 0)
        caretPos = 0;
      fTextComponent.setCaretPosition(caretPos);

      // l>0 extends the selection by l, capped at the end: caret 7 with l=5 ends at 10. l<0
      // selects to the end.
      if (l > 0) {
        fTextComponent.moveCaretPosition(Math.min(caretPos + l, length));
      } else if (l < 0) {
        fTextComponent.moveCaretPosition(length);
      }
    }
  }

  public void setSelectionBackgroundColor(int red, int green, int blue, boolean setting) {
    Color color = null;

    JTextComponent textComp = (JTextComponent)getBasicComponent();

    if (textComp != null) {
        if (red == -1 || green == -1 || blue == -1) {
            // reset
            color = UIManager.getColor("TextField.selectionBackground");
        } else {
            color = new Color(red, green, blue);
        }

        textComp.setSelectionColor(color);

        if(setting)
            refreshComponentColor(textComp);

        // Re-applies the unchanged selection start; the selection range stays as it was.
        fTextComponent.setSelectionStart
            (fTextComponent.getSelectionStart());
    }
  }
   
  public void setSelectionForegroundColor(int red, int green, int blue, boolean setting) {
    Color color = null;

    JTextComponent textComp = (JTextComponent)getBasicComponent();

    if (textComp != null) {
        if (red == -1 || green == -1 || blue == -1) {
            // reset
            color = UIManager.getColor("TextField.selectionForeground");
        } else {
            color = new Color(red, green, blue);
        }

        textComp.setSelectedTextColor(color);

        if (setting)
            refreshComponentColor(textComp);
    }
  }
  
  private void setText(String text) {
    if (fTextComponent == null)
      return;

    String fieldText = fTextComponent.getText();
    if (fieldText == null)
      fieldText = "";

    // Equal text is left alone, so no document events fire.
    if (!fieldText.equals(text)) {
      Document doc = fTextComponent.getDocument();
      // The listener is removed so that this programmatic change does not re-enter
      // updateToModel(0).
      doc.removeDocumentListener(this);
      
      try{
      fTextComponent.setText(text);
      }catch(IllegalStateException e){
	// ignored
      }
      doc.addDocumentListener(this);
      // The text may have changed from empty to non-empty or back.
      enableListeners(shouldEnableListener());
    }
  }
     
  protected void setType(boolean password) {
    // A document set before this call is carried over to the new component.
    Document doc = null; // might be set before calling setType()

   if (fTextComponent != null) {
     doc = fTextComponent.getDocument();
   }

   if (password) {
     fTextComponent = new UIFieldPasswordField(this, "", fCols);
     ((JPasswordField)fTextComponent).addActionListener(this);
     
     // The minimum width is capped at 10 columns of 'm'. 25 columns still gives 10 times the width
     // of 'm'; the height is font height plus 4.
     FontMetrics fm = fTextComponent.getFontMetrics(fTextComponent.getFont());
     ((JTextField)fTextComponent).setMinimumSize(
          new Dimension( ((fCols>=10?10:fCols)) * fm.charWidth('m') , fm.getHeight() + 4) );
    }
   else {
      if (fRows <= 1) {
          fTextComponent = new UIFieldTextField(this, "", fCols);
          
          FontMetrics fm = fTextComponent.getFontMetrics(fTextComponent.getFont());
          ((JTextField)fTextComponent).setMinimumSize(
               new Dimension( ((fCols>=10?10:fCols)) * fm.charWidth('m') , fm.getHeight() + 4));
          ((JTextField)fTextComponent).setColumns(fCols);
          ((JTextField)fTextComponent).addActionListener(this);
          fTextComponent.setDocument(new UiPlainDocument(this));
        } else {
          fTextComponent = new UIFieldTextArea(this, fRows, fCols);
          fTextComponent.setDocument(new UiPlainDocument(this));
          fScrollPane = new UiJScrollPane(fTextComponent);
          fScrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
          // The preferred size is 10 pixels per column and 16 per row: 20 columns and 3 rows give
          // 200x48.
          fScrollPane.setPreferredSize(new Dimension(10 * fCols, 16 * fRows));
       }
     }

   if (doc != null) {
     fTextComponent.setDocument(doc);
   }
  }
     
  protected void setValue(Object value) {
    if (fFormModel == null) {
      if (fDataType == null) {
        fValue = value;
        updateFromModel();
      } else {
        Object newValue = null;

        try {
          // The value is round-tripped through its string form and fully validated (2).
          newValue = fDataType.convertToObject(2, convertToString(value), fValue);
        } catch (DataTypeConversionException e) {
          // A failed conversion leaves newValue null; the field is then cleared and null is
          // reported.
          UI.beep();
        } finally {
          fValue = newValue;
          updateFromModel();
          sendEventULC("value", "value", convert(newValue));
        }
      }
    } else {
      // With a form model, the model holds the value and updates the display.
      fFormModel.setValueAt(value, fKey, null, 1);
    }
  }
   
  public void setWordWrap(boolean flag) {
    if (fTextComponent instanceof JTextArea) {
      JTextArea textarea = (JTextArea)fTextComponent;

      textarea.setWrapStyleWord(flag);
      textarea.revalidate();
      textarea.repaint();
    }
  }

  public boolean shouldEnableListener() {
    boolean hasContent = false;
     
    if (fTextComponent != null)
       hasContent = fTextComponent.getText().length() > 0;
     
     // Listeners are enabled when the field has text or is itself disabled.
     return !isEnabled() || hasContent;
  }

  protected void switchBackgroundColor(){
    if(!UIManager.getLookAndFeel().getName().equals("Windows"))
      return;
    
    // The editable color is restored only if the background still shows the read-only color.
    // Colors set elsewhere are kept.
    if(isEditable() && (fReadOnlyBackgroundColor == null ||
       fReadOnlyBackgroundColor.equals(getBackgroundComponent().getBackground()))){
      // switch background color for editable
      getBackgroundComponent().setBackground(fEditableBackgroundColor);
    }else if(! isEditable()){
      // switch background color for readonly
      // using the parent's background color
      Component tdbg = getBackgroundComponent().getParent();
      
      // Without a parent there is no read-only color to take; nothing changes or repaints.
      if(tdbg==null) {
        return;
      }
      
      fReadOnlyBackgroundColor = tdbg.getBackground();
      
      if(fEditableBackgroundColor == null)
        fEditableBackgroundColor = getBackgroundComponent().getBackground();

      // Only a background that still shows the editable color is replaced.
      if(fEditableBackgroundColor.equals(getBackgroundComponent().getBackground()))
        getBackgroundComponent().setBackground(fReadOnlyBackgroundColor);
    }
    getBackgroundComponent().repaint();
  }

  /*
   * update text field with value
   */
  public void updateFromModel() {
    fLastInput = null;
    Object val = getValue();
    
    // A pending value is shown as empty.
    if (val instanceof PendingCell) {
      // reset
      val = null;
    }

    // With no model value, the value assigned to the component is shown.
    if (val == null && fValue != null) {
      // apply original value assigned to component
      setText(convertToString(fValue));
    } else if (val == null) {
      setText(convertToString((Object)null));

      if (fDataType == null) {
        // Without a data type, the value becomes the empty-state string.
        fValue = convertToString((Object)null);
      }
    } else  {
      setText(convertToString(val, true));
    }
  }

  /*
   * update text field if out of focus
   */
  public void updateFromModel(boolean inFocus) {
    if (!inFocus) {
      updateFromModel();
    } else {
      // Text typed before the focus change is restored instead of being reformatted.
      if (fLastInput != null) {
        // leave off where we was, don't reset typed values
        setText(fLastInput);
      } else {
        Object val = getValue(); // retype
        if (val != null) {
          setText(convertToString(val));
        }
      }
    }
  }

  /*
   * Update model from text field
   * @param when the notification policy this update is made for
   */
  protected void updateToModel(int when) {
    if (fTextComponent == null)
      return;

    String text = fTextComponent.getText();

    if (when == 0) {
      // Only typing updates fLastInput, so a later focus gain can restore it.
      fLastInput = text;
    }

    if (fDataType != null) {
      updateToModelForDataType(text, when);
    } else {
      // Prevents a null value in the equals test below.
      if(fValue == null)
        fValue = "";

      // without datatype, update string
      setText(text);

      if (when == 0) {
        // Without a data type, only typing changes reach the form model.
        if (fFormModel != null)
          fFormModel.setValueAt(text, fKey, this, when);
      }

      // when all changes should be passed on,
      // and model does not update us, we'll do it
      if (fNotificationPolicy == when && fFormModel == null && !fValue.equals(text)) {
        sendEventULC("value", "value", convert(text));
        fValue = text;
      }
    }
  }

  /*
   * Update model from text field with dataType
   * @param when the notification policy this update is made for
   */
  protected void updateToModelForDataType(String text, int when) {
    /*
     * in every case we try to update our data type or complain
     */
    Object obj = null;

    // changes while typing are passed on to the model
    boolean fireModel = when == 0;

    try {
      // convert input text
      obj = fDataType.convertToObject(when, text, fValue);
    } catch (DataTypeConversionException e) {
      // don't update when complained
      fireModel = false;

      // re-ask for proposal
      UI.beep();
      obj = fDataType.getDefaultValue(text);
    }

    // update needed ulc value
    String feedback = convertToString(obj);

    // While typing, the text is left as typed so the caret is not disturbed.
    if (when != 0) {
      // don't touch the text while still typing
      setText(feedback);
    }

    // On a policy 2 flush after typing, the formatted text becomes the last input, and the model
    // is always updated.
    if (fLastInput != null && when == 2) {
      // replace last input string with feedback
      fLastInput = feedback; // faked already typed, so that next focus will not sparkle
      fireModel = true;
    }

    // now we convert to full validation
    try {
      // A second, full conversion (2) produces the value that is passed on.
      obj = fDataType.convertToObject(2, text, fValue);
    } catch (DataTypeConversionException e) {
      // without a form model, fall back to the default value
      if (fFormModel == null &&
          fNotificationPolicy != 0) {
        fireModel = false;
        obj = fDataType.getDefaultValue(text);
      }
    }

    if (obj == null && fFormModel == null &&
        fNotificationPolicy != 0) {
      // illegal content, don't pass any objects
      fireModel = false;
    }

    // Only a form model receives fireModel updates.
    if (fireModel && fFormModel != null) {
      fFormModel.setValueAt(obj, fKey, this, when);
    }

    /*
     * send event to client when the value changed
     */
    if (fNotificationPolicy == when && fFormModel == null &&
        ((fValue == null && obj != null) || (fValue != null && !(fValue.equals(obj))))) {
      // we have to update our value
      fValue = obj;
      sendEventULC("value", "value", convert(obj));
    }
  }
}
