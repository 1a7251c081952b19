/*
 * Posted from UIField.restoreState and run later, once the data type is set, to load the text and
 * selection; with a data type it then syncs the value back under policy 2.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

final class UIFieldRestoreRequest extends DeferredRequest {
  private final Anything attributes;
  private final UIField owner;
  
  UIFieldRestoreRequest(final Anything attributes, final UIField owner, final ORBConnection connection){
    super(connection);
    this.attributes = attributes;
    this.owner = owner;
  }
  
  public void safeDispatch() {
    owner.updateFromModel();
    // Comes after updateFromModel so offsets are clamped against the loaded text.
    owner.setSelection(attributes.get("selection"));
    
    if (owner.fDataType != null)
      owner.updateToModel(2);
  }
}
