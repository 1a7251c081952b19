/*
 * Installs a Swing look and feel, either when the object is built or when the connection asks for
 * one, and reports the installed and current looks back over the connection. setLook installs the
 * new look, applies the same defaults adjustment as the constructor, then walks the connection's
 * registry and refreshes the component tree of each shell's frame so open windows take on the
 * change. Installation failures are only printed to standard output.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.comm.Registry;
import com.ibm.ulc.ui.base.ILookAndFeel;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcObject;

import java.awt.Frame;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

/**
 * Sets and reports the Swing look and feel of the UI.
 */
public class UILookAndFeel extends UlcObject implements ILookAndFeel {

  /**
   * Installs the given look and feel, or the system look and feel if it is null.
   */
  public UILookAndFeel (String lafn) {
    super();

    // A null name falls back to the platform's system look and feel class name.
    String laf = lafn;
    if (laf == null) {
      laf = UIManager.getSystemLookAndFeelClassName();
    }

    try {
      UIManager.setLookAndFeel(laf);
      // temporaryFixes runs only after setLookAndFeel succeeded; if installation throws, the catch
      // blocks print the exception type and construction still completes normally.
      temporaryFixes(laf);
    } catch (ClassNotFoundException ex) {
      System.out.println("UILookAndFeel(" + laf + "): ClassNotFoundException");
    } catch (InstantiationException ex) {
      System.out.println("UILookAndFeel(" + laf + "): InstantiationException");
    } catch (IllegalAccessException ex) {
      System.out.println("UILookAndFeel(" + laf + "): IllegalAccessException");
    } catch (UnsupportedLookAndFeelException ex) {
      System.out.println("UILookAndFeel(" + laf + "): UnsupportedLookAndFeelException");
    }
  }


  public void getInstalledLookAndFeels (ORBConnection connection)
  {
      UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();

      // Each installed look becomes one entry holding its display name and class name, appended in
      // the order UIManager returns them; with none installed an empty Anything is sent.
      Anything items = new Anything();
      for (int i = 0;  i < lafs.length;  i++)
      {
          Anything item = new Anything();
          item.put("name", lafs[i].getName());
          item.put("className", lafs[i].getClassName());

          items.append(item);
      }

      connection.send(1, "getInstalledLookAndFeels", items);
  }


  public void getLook (ORBConnection connection)
      {
       Anything item = new Anything();
       item.put("name", UIManager.getLookAndFeel().getName());
       // The class name is taken from the active look object itself, not from any name that was
       // requested.
       item.put("className", UIManager.getLookAndFeel().getClass().getName());

       connection.send(1, "getLook", item);
      }


  public void setLook (ORBConnection connection, String laf)
      {
       try
          {
           UIManager.setLookAndFeel(laf);
           temporaryFixes(laf);

           // Without a registry the look still changes, but frames that are already open are not
           // refreshed.
           Registry reg = connection.getRegistry();
           if (reg != null)
           {
               Enumeration elements = reg.getRegistry().elements();
               while (elements.hasMoreElements())
               {
            	   try
                   {
                       // The registry can hold objects other than shells; a failed cast skips that
                       // element, and shells without a frame are skipped as well.
                       UIShell shell = (UIShell)elements.nextElement();
                       Frame   frame = shell.getFrame();

                       if (frame != null)
                           SwingUtilities.updateComponentTreeUI(frame);
                   }
                   catch (ClassCastException e)
                   {
                       /*
                        * ignore ClassCastExceptions for elements
                        * which aren't UIShells
                        */
                   }

              }
           }
          }

       catch (ClassNotFoundException ex)
          {
           System.out.println("UILookAndFeel.setLook: ClassNotFoundException");
          }
       catch (InstantiationException ex)
          {
           System.out.println("UILookAndFeel.setLook: InstantiationException");
          }
       catch (IllegalAccessException ex)
          {
           System.out.println("UILookAndFeel.setLook: IllegalAccessException");
          }
       catch (UnsupportedLookAndFeelException ex)
          {
           System.out.println("UILookAndFeel.setLook: UnsupportedLookAndFeelException");
          }
      }

  private void temporaryFixes(String laf) {
    // Any class name containing "Windows" matches; the defaults entry is changed before setLook
    // refreshes frames, so refreshed components pick it up.
    if (laf.indexOf("Windows") >= 0) {
      UIManager.getDefaults().put("ScrollBar.track", new ColorUIResource(224,224,224));
    }
  }
}
