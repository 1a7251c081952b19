package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

public class UIHelpBrowserContext extends UIBrowserContext {

  /*
   * The prefix of all help URLs
   */
  protected String fHelpRootUrl = null;

  /*
   * Default constructor
   */
  public UIHelpBrowserContext() {
    super();
  } 
  
  /*
   * returns a URL showing some help information when the context gets started.
   */
  public String getHelpUrl() {
    // Value restored from "helpUrl".
    return fHelpUrl;
  }
  
  /*
   * Restore
   */
  public void restoreState(ORBConnection a, Anything saved) {
    super.restoreState(a,saved);
    // When "helpUrl" is missing from the saved state, the URL becomes null.
    fHelpUrl = saved.get("helpUrl",(String) null);
  }
  
}
