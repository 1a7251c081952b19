/*
 * Supplies a reconnect token by asking the user for a name and password in a modal dialog and
 * encoding them with a numeric salt. getToken shows the dialog only while no credentials are
 * cached in the static fields, which all instances share, and then passes the cached values to
 * encrypt. The dialog and its widgets are built lazily by the getter methods with absolute bounds,
 * and the constructor wires the OK and Cancel buttons to the shared event handler. OK only hides
 * the modal dialog so getToken resumes and reads the fields, while Cancel sets a flag first.
 */
package com.ibm.ulc.ui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Presents a modal dialog prompting the user for a username and password
 * and returns them in encoded form as the reconnect token. The entered
 * credentials are cached for later calls.
 */
public final class UIUserPasswordTokenStrategy extends UIProxy implements IReconnectTokenStrategy
{

    private JDialog ivjJDialog1 = null;
    private JPanel ivjJDialogContentPane = null;
    private JTextField ivjName = null;
    private JButton ivjOK = null;
    
    //Event handling for non Beans
    class IvjEventHandler implements java.awt.event.ActionListener
    {
        /**
         * Dispatches by event source: OK hides the dialog with fCancelled left false, and Cancel
         * goes through cancelPressed.
         */
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
            if (e.getSource() == UIUserPasswordTokenStrategy.this.getOK()) 
            {
                connEtoM1(e);
            };
            if (e.getSource() == UIUserPasswordTokenStrategy.this.getCancelButton()) 
            {
                connEtoC1(e);
            };
        };
    };
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private JLabel ivjNameLabel = null;
    private JLabel ivjPasswordLabel = null;
    private ResourceBundle fResourceBundle = null;
    private JPasswordField ivjPassword = null;
    /**
     * Cleared by getToken before each prompt and read after the modal dialog returns.
     */
    private transient boolean fCancelled = false;
    /**
     * Static, so a name and password entered once are reused by every instance and every later
     * getToken call; both become null again only when the user cancels.
     */
    private static transient String fgUsername = null;
    private static transient char[] fgPassword = null;
    private JButton ivjCancelButton = null;

    public UIUserPasswordTokenStrategy() 
    {
        super();
        initialize();
    }
    /**
     * Marks the dialog as cancelled and hides it.
     */
    protected void cancelPressed() 
    {
        // Set before hiding because hiding ends the modal setVisible call in getToken, which reads
        // this flag next.
        fCancelled = true;
        this.getJDialog1().setVisible(false);
    }
    /**
     * Handles the cancel button.
     */
    private void connEtoC1(java.awt.event.ActionEvent arg1) 
    {
        try 
        {
            cancelPressed();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * Handles the OK button.
     */
    private void connEtoM1(java.awt.event.ActionEvent arg1) 
    {
        try 
        {
            getJDialog1().setVisible(false);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * Encodes the stored username and password prior to
     * sending them to the server, using the given salt.
     */
    private String encrypt(String username, char[] pwd, String salt) 
    {
        // Any null input yields a null token.
        if (username == null || pwd == null || salt == null)
        {
            return null;
        }
        StringWriter nameWriter = new StringWriter();
        StringWriter lengthWriter = new StringWriter();
        String num = null;
        int cnt = 0;
        int csum = 0;
        int seed;
        try 
        {
            // The salt must parse as a decimal int; otherwise the error is logged and null is
            // returned.
            seed = Integer.parseInt(salt);
        } 
        catch (NumberFormatException ex) 
        {
            troubleErr("UIUserPassword.encrypt", "unexpected exception");
            ex.printStackTrace(System.err);
            return null;
        }
        // mask username
        CharArrayReader master = new CharArrayReader(username.toCharArray());
        int value = 0;
        // Each character code of the name plus the seed is written in decimal to nameWriter, and
        // the digit count of that number goes as one character to lengthWriter so the numbers can
        // be split apart again; csum adds up the raw codes.
        while (value != 1) 
        {
            try 
            {
                value = master.read();
            } 
            catch (IOException ioex) 
            {
                troubleErr("UIUserPassword.encrypt", "unexpected IO exception");
                ioex.printStackTrace(System.err);
            }
            if (value == -1) 
            {
                break;
            }
            num = String.valueOf(value + seed);
            int len = num.length();
            csum += value;
            lengthWriter.write('0' + len);
            nameWriter.write(num);
            cnt++;
        }
        // A '/' marker, offset by the seed like the characters, separates name from password and
        // counts toward cnt and csum.
        num = String.valueOf('/' + seed);
        int len = num.length();
        nameWriter.write(num);
        lengthWriter.write('0' + len);
        cnt++;
        csum += '/';
        // mask password
        CharArrayReader pwdReader = new CharArrayReader(pwd);
        // The password characters are encoded the same way as the name.
        value = 0;
        while (value != 1) 
        {
            try 
            {
                value = pwdReader.read();
            } 
            catch (IOException ioex) 
            {
                troubleErr("UIUserPassword.encrypt", "unexpected IO exception");
                ioex.printStackTrace(System.err);
            }
            if (value == -1) 
            {
                break;
            }
            num = String.valueOf(value + seed);
            len = num.length();
            csum += value;
            lengthWriter.write('0' + len);
            nameWriter.write(num);
            cnt++;
        }
        // The checksum times the seed closes the number sequence and has no entry in lengthWriter.
        nameWriter.write(String.valueOf(csum * seed));
        StringWriter aux = new StringWriter();
        // header is the sequence ([0-9]+)([0-9]+)
        // where the first block is the length of the second block
        // and the second block is the length of the sequence of
        // number lengths that follow
        aux.write(String.valueOf((Integer.toString(cnt)).length()));
        aux.write(String.valueOf(cnt));
        aux.write(lengthWriter.toString());
        aux.write(nameWriter.toString());
        // Example with name "a", password "b" and seed 5: codes 97, 47 and 98 become 102, 52 and
        // 103 with lengths 3, 2 and 3, csum is 242 and 242*5 is 1210, cnt is 3, so the result is
        // "1" + "3" + "323" + "102521031210", that is "13323102521031210".
        return aux.toString();
    }
    /**
     * Return the CancelButton property value.
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() 
    {
        // Built once and cached; the constructor already reaches this through initConnections, so
        // the label text is read from the resource bundle at construction.
        if (ivjCancelButton == null) 
        {
            try 
            {
                ivjCancelButton = new javax.swing.JButton();
                ivjCancelButton.setName("CancelButton");
                ivjCancelButton.setText(getResourceString("ButCancel"));
                ivjCancelButton.setBounds(145, 81, 85, 27);
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjCancelButton;
    }
    /**
     * Return the JDialog1 property value.
     * @return javax.swing.JDialog
     */
    private JDialog getJDialog1() 
    {
        // Built on first use by getToken; the inner getJDialog1 calls run after the field is
        // assigned, so they return this instance and do not recurse.
        if (ivjJDialog1 == null) 
        {
            try 
            {
                ivjJDialog1 = new javax.swing.JDialog();
                ivjJDialog1.setName("JDialog1");
                // The window close control does nothing, so only OK, Cancel or Enter through the
                // default button can end the modal wait.
                ivjJDialog1.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                ivjJDialog1.setResizable(false);
                ivjJDialog1.setSize(261, 140);
                ivjJDialog1.setModal(true);
                ivjJDialog1.setTitle(getResourceString("LblUlcLogin"));
                getJDialog1().setContentPane(getJDialogContentPane());
                getJDialog1().getRootPane().setDefaultButton(getOK());

                // center the dialog on the screen
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// The size is clamped to the screen first so the location is never negative; a
				// 261x140 dialog on a 1024x768 screen is placed at (381, 314).
				Dimension dimension = getJDialog1().getSize();
				if (dimension.height > screenSize.height)
					dimension.height = screenSize.height;
				if (dimension.width > screenSize.width)
					dimension.width = screenSize.width;
				getJDialog1().setLocation((screenSize.width - dimension.width) / 2, (screenSize.height - dimension.height) / 2);
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjJDialog1;
    }
    /**
     * Return the JDialogContentPane property value.
     * @return javax.swing.JPanel
     */
    private JPanel getJDialogContentPane() 
    {
        if (ivjJDialogContentPane == null) 
        {
            try 
            {
                ivjJDialogContentPane = new javax.swing.JPanel();
                ivjJDialogContentPane.setName("JDialogContentPane");
                // No layout manager: each widget is placed by the setBounds call in its getter,
                // and the name passed with it is a constraint the null layout does not use.
                ivjJDialogContentPane.setLayout(null);
                getJDialogContentPane().add(getName(), getName().getName());
                getJDialogContentPane().add(getPassword(), getPassword().getName());
                getJDialogContentPane().add(getNameLabel(), getNameLabel().getName());
                getJDialogContentPane().add(getPasswordLabel(), getPasswordLabel().getName());
                getJDialogContentPane().add(getOK(), getOK().getName());
                
                getJDialogContentPane().add(getCancelButton(), getCancelButton().getName());
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }
    /**
     * Return the Name property value.
     * @return javax.swing.JTextField
     */
    private JTextField getName() 
    {
        if (ivjName == null) 
        {
            try 
            {
                ivjName = new javax.swing.JTextField();
                ivjName.setName("Name");
                ivjName.setBounds(87, 13, 165, 21);
                // let ENTER reach the default button
                KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
                ivjName.getKeymap().removeKeyStrokeBinding(ks);
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjName;
    }
    /**
     * Return the NameLabel property value.
     * @return javax.swing.JLabel
     */
    private JLabel getNameLabel() 
    {
        if (ivjNameLabel == null) 
        {
            try 
            {
                ivjNameLabel = new javax.swing.JLabel();
                ivjNameLabel.setName("NameLabel");
                ivjNameLabel.setText(getResourceString("LblName") + ":");
                ivjNameLabel.setBounds(8, 15, 45, 17);
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjNameLabel;
    }
    /**
     * Return the OK property value.
     * @return javax.swing.JButton
     */
    private JButton getOK() 
    {
        if (ivjOK == null) 
        {
            try 
            {
                ivjOK = new javax.swing.JButton();
                ivjOK.setName("OK");
                ivjOK.setSelected(false);
                ivjOK.setText(getResourceString("ButOK"));
                ivjOK.setBounds(30, 81, 85, 27);
                ivjOK.setDefaultCapable(true);
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjOK;
    }
    /**
     * Return the Password property value.
     * @return javax.swing.JPasswordField
     */
    private JPasswordField getPassword() 
    {
        if (ivjPassword == null) 
        {
            try 
            {
                ivjPassword = new javax.swing.JPasswordField();
                ivjPassword.setName("Password");
                ivjPassword.setBounds(87, 47, 165, 21);
                // let ENTER reach the default button
                KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
                ivjPassword.getKeymap().removeKeyStrokeBinding(ks);
        
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjPassword;
    }
    /**
     * Return the PasswordLabel property value.
     * @return javax.swing.JLabel
     */
    private JLabel getPasswordLabel() 
    {
        if (ivjPasswordLabel == null) 
        {
            try 
            {
                ivjPasswordLabel = new javax.swing.JLabel();
                ivjPasswordLabel.setName("PasswordLabel");
                ivjPasswordLabel.setText(getResourceString("LblPassword") + ":");
                ivjPasswordLabel.setBounds(8, 49, 71, 17);
            } catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjPasswordLabel;
    }
    /**
     * Gets the resource bundle base file name.
     * @return  the resource bundle file name
     */
    public String getResourceBundleBaseFileName()
    {
        return "ulcui";
    }
    /**
     * Returns the resource string for the given key, or the key itself
     * if the bundle or the entry is missing.
     */
    public String getResourceString(String key) 
    {
        // The bundle "com.ibm.ulc.ui.ulcui" is looked up on the first call and again on later
        // calls for as long as the lookup keeps failing.
        if (fResourceBundle == null) 
        {
            try 
            {
                // assume that we have a package solely for the resources
            	String baseName = "com.ibm.ulc.ui." + getResourceBundleBaseFileName();
            	if (baseName != null)
            	{
                    fResourceBundle = ResourceBundle.getBundle(baseName);
            	}
            } catch (MissingResourceException e) 
            {}
        }
        if (fResourceBundle == null) 
        {
            // we failed to get the bundle we will just return the key.
            return key;
        }
        Object obj;
        try 
        {
            obj = fResourceBundle.getString(key);
        } catch (MissingResourceException m) 
        {
            // A missing entry also falls back to the key, so a label would show "ButOK" instead of
            // failing.
            obj = key;
        }
        return (String)obj;
    }
    /**
     * Prompts for the credentials if none are cached and returns them encoded.
     */
    public String getToken(String replyModulus) 
    {
        // must return a null token on failure
        if (fgUsername == null && fgPassword == null) 
        {
            // Cleared before showing so a cancel from an earlier prompt cannot carry over into
            // this one.
            fCancelled = false;
            // Blocks here until OK or Cancel hides the modal dialog.
            getJDialog1().setVisible(true);
        
            if (fCancelled) 
            {
                // After a cancel both caches stay null, so encrypt returns null and the next call
                // prompts again.
                fgUsername = null;
                fgPassword = null;            
            } 
            else 
            {
                fgUsername = getName().getText();
                fgPassword = getPassword().getPassword();
            }
            
            // The field keeps the same dialog object, so a prompt after a cancel shows the same
            // fields with the text entered before.
            getJDialog1().dispose();
        
        }
    
        
        // Also reached with cached credentials, so the user is asked only until one prompt
        // succeeds; each call encodes with its own replyModulus.
        return encrypt(fgUsername, fgPassword, replyModulus);
    }
    /**
     * Prints an exception raised while building or handling the dialog.
     */
    private void handleException(java.lang.Throwable exception) 
    {
        // Errors while building widgets or handling buttons are printed to standard output and not
        // rethrown.
        System.out.println("--------- UNCAUGHT EXCEPTION ---------");
        exception.printStackTrace(System.out);
    }
    /**
     * Initializes connections
     * @exception java.lang.Exception The exception description.
     */
    private void initConnections() throws java.lang.Exception 
    {
        // Called from the constructor, which therefore creates both buttons before the dialog
        // itself exists.
        getOK().addActionListener(ivjEventHandler);
        getCancelButton().addActionListener(ivjEventHandler);
    }
    /**
     * Initializes the Dialog
     *
     */
    private void initialize() 
    {
        try 
        {
            
            initConnections();
        } catch (java.lang.Throwable ivjExc) 
        {
            handleException(ivjExc);
        }
    }
}
