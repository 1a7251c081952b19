package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.UiJMultiLineToolTip;
import com.ibm.ulc.ui.base.IAboutToPaintListener;
import com.ibm.ulc.ui.base.IRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.FocusManager;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;

/**
 * Combo box used as a list or table cell renderer and as an editor; it closes its popup when a
 * click lands outside it.
 */
public class UiJComboBox extends JComboBox implements IRenderer, MouseListener {

	private static class AMouseAdapter extends MouseAdapter {
		private final UiJComboBox box;
		UiJComboBox jCombo = null;

		public AMouseAdapter (final UiJComboBox box, final UiJComboBox jCombo) {
         this.box = box;
         this.jCombo = jCombo;
		}

		/**
		 * Clicks on any registered component are forwarded to the combo box, which closes its
		 * popup if the click falls outside its bounds.
		 */
		public void mouseClicked (final MouseEvent e) {
			jCombo.handleExternalMouseClicked(e);
		}

	}

	protected Vector fListenerComponents = new Vector();

	MouseAdapter fMouseAdapter = null;

	IAboutToPaintListener fListener = null;

	public UiJComboBox() {
		super();
		addMouseListener(this);
	}

	public UiJComboBox(final ComboBoxModel aModel) {
		super(aModel);
		addMouseListener(this);
	}

	/**
	 * One shared adapter serves every component. The contains check keeps a component from getting
	 * it twice, so repeated registration has no extra effect.
	 */
	private void addMouseListenerFor(final Container component) {
      if ( fMouseAdapter == null ) {
         fMouseAdapter = new AMouseAdapter(this, this);
      }
      if ( !fListenerComponents.contains(component) ) {
         fListenerComponents.addElement(component);
         component.addMouseListener(fMouseAdapter);
      }
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.ulc.ui.base.IRenderer#configureAsRenderer(javax.swing.JList,
	 *      com.ibm.ulc.ui.base.IAboutToPaintListener, java.lang.Object, boolean)
	 */
	public void configureAsRenderer(final JList list, final IAboutToPaintListener listener, final Object value, final boolean isSelected) {
		// Kept so that paint can notify this listener before each paint.
		fListener = listener;

		/**
		 * Check the value of isSelected.  If true, paint as highlighted row, else
		 * render correctly.  This is necessary since the DefaultListRenderer re-uses the same
		 * cell renderers for all elements in the list
		 */
		if( isSelected ) {
			setOpaque(true);
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setOpaque(false);
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		// A ComboBoxModel value replaces the whole model. Any other non-null value only selects an
		// item, and null leaves the current selection.
		if (value instanceof ComboBoxModel) {
			setModel((ComboBoxModel) value);
		} else if (value != null) {
			setSelectedItem(value, false);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.ulc.ui.base.IRenderer#configureAsRenderer(javax.swing.JTable,
	 *      com.ibm.ulc.ui.base.IAboutToPaintListener, java.lang.Object, boolean)
	 */
	public void configureAsRenderer(final JTable table, final IAboutToPaintListener listener, final Object value, final boolean isSelected) {
		fListener = listener;
		/*
		 * Check the value of isSelected.  If true, paint as highlighted row, else
		 * render correctly.  This is necessary since the DefaultListRenderer re-uses the same
		 * cell renderers for all elements in the list
		 */
		final LookAndFeel lnf = UIManager.getLookAndFeel ();
		// When the cell is not selected, the table's own colours are used.
		if ( isSelected ) {
			setOpaque( true );
			setBackground( table.getSelectionBackground() );
			// Under the Windows look and feel, selected text is forced to black instead of the
			// table's selection foreground.
			if ( lnf.getID ().equals( "Windows" ) && isSelected == true ) {
				setForeground ( Color.black );
			} else {
				setForeground(table.getSelectionForeground());
			}
		} else {
			setOpaque(false);
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		if (value instanceof ComboBoxModel) {
			setModel((ComboBoxModel) value);
		} else if (value != null) {
			setSelectedItem(value, false);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	public void contentsChanged(final ListDataEvent anEvent) {
		/*
		 * The selected item (if any) could have been removed. We will read the selected
		 * item from the model, this will make sure that the textfield get's back its value.
		 */
		final ComboBoxModel model = getModel();

		final Object sel = model.getSelectedItem();

		// Placeholders are checked only when the model is a UiComboModelWrapper. A placeholder
		// selection skips the super update, so the placeholder text is not pushed back into the editor.
		if (sel != null && model instanceof UiComboModelWrapper) {
			final String str = sel.toString();
			if (!((UiComboModelWrapper) model).isPlaceholder(str)) {
				super.contentsChanged(anEvent);
			}
		} else {
			super.contentsChanged(anEvent);
		}

		repaint();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		return new UiJMultiLineToolTip();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.JComboBox#getSelectedIndex()
	 */
	public int getSelectedIndex() {
		// Compares elements with equals. A null element before the match ends the search with -1,
		// and an empty model also gives -1.
		final Object selObj = dataModel.getSelectedItem();
		int i = -1;
		final int c = dataModel.getSize();
		for (int i2 = 0; i2 < c; i2++) {
			final Object elem = dataModel.getElementAt(i2);
			if (elem == null) {
				return -1;
			} else if (elem.equals(selObj)) {
				i = i2;
				break;
			}
		}
		return i;
	}


   /**
    * Handle mouse clicked events on any other components on the page outside its popup menu.
    * @param e the MouseEvent
    */
   public void handleExternalMouseClicked (final MouseEvent e) {
      if ( !contains (SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this)) && isPopupVisible () ) {
         hidePopup();
      }
   }

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(final MouseEvent e) {
		// Focus moves on only when the press point is outside this box. It is deferred with
		// invokeLater so it runs after the current event has been processed.
		if ( !contains( e.getPoint() ) ) {
			SwingUtilities.invokeLater( new Runnable () {
				public void run() {
					FocusManager.getCurrentManager().focusNextComponent( UiJComboBox.this);
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(final MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public void paint(final Graphics g) {
		// fListener comes from the last configureAsRenderer call and stays null until one is made.
		if (fListener != null) {
			fListener.aboutToPaint();
		}
		super.paint(g);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComboBox#processComponentKeyEvent(java.awt.event.KeyEvent)
	 *
	 * Space opens the popup of a non-editable combo box.
	 */
	protected void processComponentKeyEvent (final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE ) {
			if (!isEditable()) {
				showPopup();
			}
		}

		// This runs for every key, not only space, and before super handles the key.
		repaintPopup();

		super.processComponentKeyEvent(e);
	}

	private void registerMouseListenersFor(final Container component) {
      // This combo box and everything inside it are skipped, so clicks on itself never reach the
      // external-click adapter.
      if ( component != null && component != this ) {
         final Component[] components = component.getComponents();
         for (int i = 0; i < components.length; i++) {
            if ( components[i] instanceof JComponent ) {
               final JComponent child = (JComponent) components[i];
               registerMouseListenersFor(child);
            }
         }
         addMouseListenerFor((JComponent) component);
      }
	}

	public void registerMouseListenersForParentComponents () {
		Component component = getRootPane(), parent;

		// Walks up to the topmost ancestor; the root pane value assigned first is always
		// overwritten. All JComponent descendants of that ancestor and the ancestor itself then
		// get the adapter.
		for (parent = this; parent != null;) {
			component = parent;
			parent = component.getParent();
		}

		if (component != null) {
			final Component[] components = ((Container) component).getComponents();
			for (int i = 0; i < components.length; i++) {
            if ( components[i] instanceof JComponent ) {
               registerMouseListenersFor((JComponent) components[i]);
            }
			}
			addMouseListenerFor((Container) component);
		}
	}


	/**
	 * Forces the popup to repaint if displayed.
	 */
	protected void repaintPopup () {
		// Calling showPopup on a popup that is already visible shows it again, which repaints it.
		if (isPopupVisible())
			showPopup();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComboBox#setEditable(boolean)
	 *
	 * Once the comboBox is set to editable the popup/combo box needs to be
	 * resized and redrawn properly
	 */
	public void setEditable(final boolean bool) {
		super.setEditable(bool);
		final Container parentContainer = getParent ();
		// If there is no parent yet, nothing is revalidated.
		if (parentContainer != null) {
         parentContainer.validate ();
         parentContainer.repaint ();
		}
	}

   /* (non-Javadoc)
    * @see javax.swing.JComboBox#setEditor(javax.swing.ComboBoxEditor)
    */
   public void setEditor (final ComboBoxEditor anEditor) {
       final ComboBoxEditor oldEditor = editor;

      if (editor != null)
         editor.removeActionListener (this);
      editor = anEditor;
      if (editor != null) {
            editor.addActionListener (this);
            // Removing the editor's own focus listener is best effort. If the component is not a
            // JTextField or the editor is not a FocusListener, the exception is swallowed.
            try {
               ((JTextField) editor.getEditorComponent ()).removeFocusListener ((FocusListener) editor);
            } catch (final Exception e) {
            }
         }
         firePropertyChange ("editor", oldEditor, editor);
   }

	/* (non-Javadoc)
	 * @see javax.swing.JComboBox#setSelectedIndex(int)
	 */
	public void setSelectedIndex(final int index) {
		// A negative index clears the selection; an index at or past the size throws.
		if (index < 0 || index >= dataModel.getSize()) {
			if (index >= dataModel.getSize()) {
				throw new IllegalArgumentException("setSelectedIndex: " + index + " out of bounds");
			} else {
				setSelectedItem(null);
			}
		} else {
			final Object obj = dataModel.getElementAt(index);
			if ( dataModel instanceof UiComboModelWrapper ) {
				final UiComboModelWrapper model = (UiComboModelWrapper) dataModel;
				// A placeholder entry records its index as the pending selection before it is
				// selected.
				if ( model.isPlaceholder( obj ) ) {
					model.setPendingSelection( index );
				}
			}
			setSelectedItem(obj);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComboBox#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(final Object anObject) {
		super.setSelectedItem(anObject);

		repaintPopup();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComboBox#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(final Object anObject, final boolean resetSelectedIndex) {
		// resetSelectedIndex is honoured only by UiComboModelWrapper; other models receive a plain
		// setSelectedItem.
		if ( dataModel instanceof UiComboModelWrapper ) {
			((UiComboModelWrapper) dataModel).setSelectedItem( anObject, resetSelectedIndex );
		} else {
			dataModel.setSelectedItem( anObject );
		}

		repaintPopup();
	}


}
