package com.ibm.ulc.ui;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.ICallable;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;
import com.ibm.ulc.util.UlcObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the base class for UI proxy objects.
 * <p>UIProxy objects are abstract representations of objects which
 * drive native components.  When attributes of native components need to be updated,
 * Messages are sent to the UIProxy objects which can then update their native component.
 * <p>UIProxy's can send and receive events, they can add and remove other objects,
 * they can be created and destroyed.
 * 
 */


public abstract class UIProxy extends UlcObject implements ICallable,IDefaults {
	
	/**
	 * Contains information enabling this UIProxy to communicate with a UI object on the client.
	 */
	protected ORBConnection fConnection= null;
	
	/**
	 * The unique ID of this object between this Object and the clientside UIProxy.
	 */
	protected  int fId= 0; 
	
	/**
	 * Diagnostic count of live proxies: raised by the constructor and addInstance, lowered by
	 * finalize and removeInstance, and printed by addInstance and printInstances.
	 */
	static private int fgInstanceCount= 0;
	/**
	 * The list of UIProxy contained in this one.
	 */
	protected  Vector fList= new Vector();
	
	/**
	 * Names of the optional events the client enabled. Only the presence of a key matters; the
	 * stored value is always "1". Null until events are first enabled, which
	 * isOptionalEventEnabled reads as none enabled.
	 */
	protected UlcHashtable fOptionalEvents= null;
	/**
	 * The parent of this UIProxy.
	 */
	protected  UIProxy fProxyParent;

	public UIProxy() {
	  
		synchronized (UIProxy.class) {
			fgInstanceCount++;
		}
		
	  }
	  /**
		 * Creates a UIProxy object from a set of creation attributes,
		 * then adds the new UIProxy to the list of children of this UIProxy,
		 * @param conn the ORBConnection on which to create the new UIProxy.
		 * @param attr the Anything object from whose non null fields the new UIProxy
		 * is constructed.
		 */	  
	  public void add(ORBConnection conn, Anything attr) {
		// The UIProxy class is looked up once and cached in uiProxyClass, so any subclass is
		// accepted. Attributes that cannot be resolved give null and nothing is added.
		UIProxy o= (UIProxy) getManaged(uiProxyClass != null ? uiProxyClass : (uiProxyClass= classForName("com.ibm.ulc.ui.UIProxy")), conn, attr);

		if (o != null) {
		  // The subclass hook runs before the child is linked into fList, so during add(UIProxy)
		  // the child has no parent yet.
		  add(o);
		  internalAddToChildren(o);
		}
	  }
	  public void add(UIProxy obj) {
		trouble("add(UIProxy)", "abstract method");
	  }   
	  protected static synchronized void addInstance() {
		
		fgInstanceCount++;
		Runtime.getRuntime().gc();
		System.out.println("+Managed: "+fgInstanceCount);
	  }
	  
	  /**
		 * Bulk creation of Children.
		 * @param conn the connection entity to be associated with the new UIProxys.
		 * @param attrs The list of creation attributes from which UIProxys are created.
		 * Each element in this list is an Anything object, which if not NULL, is used in the
		 * create method.
		 * 
		 */
	  public void addMany(ORBConnection conn, Anything attrs) {
		// A null list is ignored. Each element goes through add on its own, so an element that
		// cannot be resolved is skipped without stopping the rest.
		if (attrs != null) {
		  for (int i= 0; i < attrs.size(); i++) {
			add(conn, attrs.get(i));
		  }

		}
	  }
	  /**
		 * Returns an instance of the UI object cache.
		 */
	  public UIResourceCacheAbstract cachedResources() {
		UI appUI= getUI();
		if (appUI != null)
		  return appUI.getResourceCache();
		else
		  return null;
	  }   
	  
	   static Class classForName(String s) {
		try {
		  return Class.forName(s);
		} catch (ClassNotFoundException ex) {
		  throw new NoClassDefFoundError(ex.getMessage());
		}
	  }
	/**
		 * If the indicated Anything represents an ICallable
		 * then it is converted to the object it represents.
		 * @return Object a replacement for the anything
		 */
	  public Object convert(ORBConnection conn, Anything data) {
		// Only an Anything of type 6 that holds an "oid" and either a "type" entry or exactly one
		// element is looked up as an object. With a "type" entry the Anything itself is the
		// reference; otherwise its single element is. If the lookup fails, plain conversion is
		// used.
		Object obj;
		if (data.getType() == 6 && data.get("oid", null) != null && (data.get("type", null) != null || 
			data.size() == 1)) {
		  if (data.get("type", null) != null)
			obj= find(conn, data, "Managed.convert");
		  else
			obj= find(conn, data.get(0), "Managed.convert");
		  if (obj != null)
			return obj;
		}
		return Common.convertFromAnything(data);
	  }
	  /**
		 * If the indicated Object represents an ICallable,
		 * then it is converted to the Anything it represents.
		 * @return Anything an anything corresponding to this object
		 */
	  public Anything convert(Object data) {
		// If plain conversion fails, an error is printed and the object's toString text is sent
		// instead.
		Anything result= Common.convertToAnything(data);
		if (result != null) {
		  return result;
		}
		trouble("convert(Object o)", "cannot convert");
		return new Anything(data.toString());
	  }	 
	/**
		 * Enables the indicated optional events in addition to those already enabled.
		 * Optional Events are events which are only sent if they are enabled.
		 * @param values the names of the optional events to enable.
		 */
		protected void enableOptionalEvents(Anything values) {
		// Adds to the set already enabled, whereas setOptionalEvents replaces it.
		if (values==null) return;	    
		if (fOptionalEvents == null)
		  fOptionalEvents= new UlcHashtable();
		for(int i=0; i<values.size();i++){
		  	fOptionalEvents.put(values.get(i).asString(null),"1");
		}
	  }   
	  public void finalize() throws Throwable{
		removeInstance();
		super.finalize();
	  }
	/**
		 * Gets the UIProxy object represented by the indicated Anything object.
		 * <p>The Anything object uniquely represents some object on the client
		 * side of the ulc connection.
		 * @return ICallable the UIProxy identified by the specified Anything, null if not found
		 * 
		 */
	  public static ICallable find(ORBConnection conn, Anything attr, String caller) {
		ICallable cb= null;
		if (attr != null) {
		  // Type 2 is read as an integer oid and looked up in the connection. Oids of zero or
		  // below are never looked up and give null. Any other type is passed to the UI registered
		  // under id 1, which creates a new instance.
		  if (attr.getType() == 2) {
			int oid= attr.asInt(0);
			if (conn == null) {
			  UlcObject.trouble2("UIProxy.find", " connection is null");
			  return null;
			}
	
			if (oid > 0) {
			  cb= (ICallable) conn.find(oid);
			}
			// A null caller suppresses the not-found message.
			if (cb == null && caller != null) {
			  UlcObject.trouble2("UIProxy.find", caller + " couldn't find object " + oid);
			}
	
		  } else {
			UI ui= (UI) conn.find(1);
			if (ui != null)
			  cb= (ICallable) ui.newInstance(conn, attr);
	
		  }
	
		}
		return cb;
	  }
	  
	/**
		 * Recursively frees all children of this Proxy.
		 */
	  public void free() {
		
		// Children are freed depth-first and detached, but they stay in fList until the loop ends,
		// so the index stays valid.
		for (int i= 0; i < getChildren().size(); i++) {
		  UIProxy obj=(UIProxy)getChildren().elementAt(i);
		  obj.free();
		  obj.setProxyParent(null);
		}
		getChildren().removeAllElements();
		// This id is unregistered only after all children are, and sendULC becomes a no-op
		// afterwards.
		if (fConnection != null) {
		  fConnection.unregister(fId);
		  fConnection= null;
		}
	  }
	/**
		 * @return The application that directly or indirectly contains this object	
		 */
	  public UIApplication getApplication() {
	  	
	  	// A proxy without a parent is matched by scanning every registered UIApplication for one
	  	// whose widget tree contains it. Gives null if none does.
	  	if (getProxyParent()==null){ //it must be UI or a BaseContainer
			Enumeration e= fConnection.getRegistry().getRegistry().elements();
			while (e.hasMoreElements()){
				ICallable c= (ICallable)e.nextElement();
				if (c instanceof UIApplication){
					UIApplication app=(UIApplication)c;
					if (app.isChildWidget(this)) return app;	
				}			
			}
			return null;
		} else return getProxyParent().getApplication();	  	
	  }	  
	  protected Vector getChildren() {
	 
		return fList;
	  }
	
	/**
		 * @return The connection for this object. 
		 * The connection represents the ORBConnection object necessary to
		 * establish communications between 'corresponding' UIProxy objects
		 * across the wire.
		 */
	  public ORBConnection getConnection() {
	  
		return fConnection;
	  }
	
	/**
		 * @return The unique ID by which this UIProxy is identified between 
		 * itself and its 'counterpart' proxy across the wire.	 
		 */
	  public  int getId() {

		return fId;
	  }
	
	   /**
		 * @return UIProxy a UIProxy object of the indicated class which is represented by the specified Anything object
		 * 
		 */
	  public static UIProxy getManaged(Class wishClazz, ORBConnection conn, Anything attr) {
		return getManaged(wishClazz, conn, attr, true);
	  }
	  /**
	   * Prints a message and returns null when the class or connection is null. An attr with a
	   * "type" entry is resolved itself, and one with exactly one element is resolved through that
	   * element. Anything else, or a result of the wrong class, gives null and is reported only
	   * when reportError is true. A null attr gives null silently.
	   */
	  public static UIProxy getManaged(Class wishClazz, ORBConnection conn, Anything attr, boolean reportError) {
		String rep= null;
		UIProxy cb= null;
		if (wishClazz == null) {
		  System.out.println(("UIProxy.find: Class is null"));
		  return null;
		}
		if (conn == null) {
		  System.out.println(("UIProxy.find: conn is null"));
		  return null;
		}
		
		if (attr != null) {
		  if (attr.get("type",  null) != null) {
			cb= (UIProxy) find(conn, attr, "UIProxy.getManaged");
			if (wishClazz.isInstance(cb))
			 return cb;
			
		  } 
		  else if (attr.size() == 1) {
		  	cb= (UIProxy) find(conn, attr.get(0), "UIProxy.getManaged"); 
		  	if (wishClazz.isInstance(cb))
			 return cb;	  	
		  }
		   rep= (cb == null ? "null" : cb.toString());
		  if(reportError)
		  UlcObject.trouble2("getManaged", "object [" + rep + "] is not an instanceof " + wishClazz.getName());
	
	 
		}
		
		return null;
	  }	  
	/**
		 * Gets the Parent proxy
		 * @return UIProxy or null if none
		 */
	  public UIProxy getProxyParent() {
		return fProxyParent;
	  }
	  
	/**
		 * @return The user interface to which this UIProxy belongs.
		 */
	  public UI getUI() {
		if (fConnection == null)
		  return null;
		// The UI object is registered on the connection under id 1.
		return (UI) fConnection.find(1);
	  }
	  public void handleRequest(ORBConnection conn, String method, Anything data) {
		// Unknown method names are printed and otherwise ignored. "synch" sends the data back to
		// the client-side proxy unchanged.
		if (method.equals("add"))
		  add(conn, data);
		else if (method.equals("remove"))
		  remove(conn, data);
		else if (method.equals("synch"))
		  sendULC(method, data);
		else if (method.equals("addMany"))
		  addMany(conn, data);
		else if (method.equals("removeMany"))
		  removeMany(conn, data);
		else if (method.equals("release"))
		  release();
		else if(method.equals("setOptionalEvents"))
		  setOptionalEvents(data);
		else System.out.println(getClass().toString()+"  unknown request: " + method);
	  }
	  /**
		 * Adds an object to the list of child objects of this object.
		 * @param obj the object to add
		 */
	  protected void internalAddToChildren(UIProxy obj) {
		// Duplicates are ignored, so the parent is set only the first time.
		if (!getChildren().contains(obj)) {
		  obj.setProxyParent(this);
		  getChildren().addElement(obj);
		}
	  }
	  /**
		 * Removes an object from the list of child objects of this object.
		 * @param obj the object to remove
		 */
	  protected void internalRemoveFromChildren(UIProxy obj) {
		if (getChildren().contains(obj)) {
		  obj.setProxyParent(null);
		  getChildren().removeElement(obj);
		}
	  }
	  /**
		 * @return boolean tells whether the indicated ICallable
		 * is the parent 'Widget' of this resource
		 */
	  public boolean isChildOf(UIProxy cb) {
		return (getProxyParent() == cb);
	  }
	/**
		 * Determines if a given remote Component is contained anywhere in the widget tree under this UIWidget.
		 * @param cb the Component to test whether it is a child of this Component.
		 */
	  protected boolean isChildWidget(UIProxy cb) {
		
		boolean result= false;
		// Depth-first search that stops at the first match. The object itself is not counted as
		// its own child.
		for (int i= 0; i < getChildren().size() && !result; i++) {
		  UIProxy bgc=(UIProxy)getChildren().elementAt(i);
		  if (cb == bgc)
			return true;
		  result= bgc.isChildWidget(cb);
		}
		return result;
	  }    
	  /**
		 * Finds out whether the indicated optional event is enabled.
		 * @return boolean tells whether the optional event is enabled
		 */
	  public boolean isOptionalEventEnabled(String name) {
		if (fOptionalEvents==null) return false;
		return fOptionalEvents.containsKey(name);
	  }   
	  /**
		 * Determines if a given remote Proxy is contained in the list of child Proxys for this object.
		 * @return true if the passed object is a child of this UIProxy
		 * @param cb the UIProxy to test whether it is a child of this object.
		 */
	  public boolean isParentOf(UIProxy cb) {
		return getChildren().contains(cb);
	  }	  
	  protected CachedResourceUpdate newUpdate(Object id, String attribute, Object value) {
		if (id != null)
		  return new CachedResourceUpdate(id, attribute, value);
		else
		  return null;
	  }
	public static void printInstances(String caller){
		System.out.println("Managed instances at "+caller+": "+fgInstanceCount);
	   }	 
	/**
		 * This is used to destroy this UIProxy from its parent.
		 */
	  protected void release() {
		// free clears the children and connection before the parent's remove hook and list removal
		// run.
		free();		
		removeFromParent();
	  }
	  public void remove(ORBConnection conn, Anything attr) {
	  
		// Unlike add, a failed lookup here is not reported, so removing an unknown child is
		// silent.
		UIProxy obj= (UIProxy) getManaged(uiProxyClass != null ? uiProxyClass : (uiProxyClass= classForName("com.ibm.ulc.ui.UIProxy")), conn, attr, false);
		if (obj != null) {
		  remove(obj);
		  internalRemoveFromChildren(obj);
		}  	
	  }
	  public void remove(UIProxy obj) {
	  	
		trouble("remove(UIProxy)", "abstract method");
	  }  
	  /**
		 * This method removes this UIProxy child from its parent's
		 * list of children.
		 */
	  protected void removeFromParent() {
	  
		UIProxy parent= getProxyParent();
		if (parent != null) {
		  parent.remove(this);
		  parent.internalRemoveFromChildren(this);
		}
	  }  
	  protected static synchronized	void removeInstance() {
		fgInstanceCount--;
	  }
	  /**
		 * Bulk removal of Children.
		 * @param conn The connection entity associated with the connection to the original launching client.
		 * @param attrs The list of removal attributes from which the children to remove are found.
		 */
	  public void removeMany(ORBConnection conn, Anything attrs) {
		if (attrs != null) {
		  for (int i= 0; i < attrs.size(); i++) {
			remove(conn, attrs.get(i));
		  }
		}
	  }
		public void restoreState(ORBConnection conn, Anything items){
		  // Children from "list" are created before the "oe" optional events are enabled.
		  if(items.isDefined("list")){
			      Anything list=items.get("list");
				  addMany(conn,list);
			  }
		  enableOptionalEvents(items.get("oe"));	  
	  }	  
	  /**
		 * This method is called to send an event to the
		 * ULC client-side UIProxy.
		 * @param type The String name of the event to send
		 */
	  public void sendEventULC(String type) {
		Anything data= new Anything();
		data.put("type", type);
		sendULC("event", data);
	  }	  
	  /**
		 * This method is called to send an event with parms to the
		 * ULC client-side UIProxy.
		 * @param type The String name of the event to send
		 * @param parms Parms to include in the invoke
		 */
	  public void sendEventULC(String type, Anything parms) {
		// The caller's parms object is modified: its "type" entry is set before sending.
		Anything data= parms;
	
		data.put("type", type);
		sendULC("event", data);
	  }	  
	  /**
		 * This method is called to send an event with a single 
		 * unnamed parameter to the client-side UIProxy.
		 * @param type is the name of the event.
		 * @param parm is the single unnamed parameter.
		 */
	  public void sendEventULC(String type, String unamedKey, Anything parm) {
		Anything data= new Anything();
		data.put("type", type);
		data.put(unamedKey, parm);
		sendULC("event", data);
	  }
	  /**
		 * Sends the event without parameters if it is enabled.
		 * @param type The String name of the event to send
		 */
	  public void sendOptionalEventULC(String type) {
		// Events that are not enabled are dropped silently.
		if (isOptionalEventEnabled(type))
		  sendEventULC(type);
	  }
	  /**
		 * This method is called to send an optional event to the ULC client-side UIProxy.
		 * An optional event is sent to the client iff the flag associated with that event has
		 * been set to true by the client.  No error is generated whether the event is consumed
		 * or not.
		 * @param type The String name of the event to send
		 * @param parms The Anything object is sent with the event if the event is enabled.
		 */
	  public void sendOptionalEventULC(String type, Anything parms) {
		if (isOptionalEventEnabled(type))
		  sendEventULC(type, parms);
	  }
	  
	  /**
		 * This method is called to send an optional event to the ULC client-side UIProxy with a single unnamed parm.
		 * An optional event is sent to the client iff the flag associated with that event has
		 * been set to true by the client.  No error is generated whether the event is consumed
		 * or not.
		 * @param type The String name of the event to send
		 * @param unamedKey the key under which the parm is sent
		 * @param parm The Anything object is sent with the event if the event is enabled.
		 */
	  public void sendOptionalEventULC(String type, String unamedKey, Anything parm) {
		if (isOptionalEventEnabled(type))
		  sendEventULC(type, unamedKey, parm);
	  }
	  /**
		 * Invokes UIProxy's sendULC(String method, Anything data) which passes an empty anything
		 * to the ULC client-side UIProxy object.
		 * @param method The name of the operation to perform on the client-side UIProxy.
		 * 
		 */
	  public void sendULC(String method) {
		sendULC(method, new Anything());
	  }
		  /**
		 * This method is called to send a 'method' and attributes
		 * to the ULC client-side UIProxy.
		 * 
		 * @param method The name of the operation to perform on the client-side UIProxy.
		 * @param data The attributes to send to the client-side UIProxy.	  
		 */
	  public void sendULC(String method, Anything data) {
		
		// Messages are dropped silently before setConnectionAndId has run and after free.
		if (fConnection != null) {
		 
		  fConnection.send(fId, method, data);		 
		}
	  }	  
		/**
		 * This must be called prior to requesting operations on this UIProxy
		 * to the ULC client-side UIProxy, and is generally done immediately after
		 * creating the new object on the client.
		 * 
		 */
	  public void setConnectionAndId(ORBConnection conn, Anything attr) {
		fConnection= conn;		 
		// A missing "oid" gives id 0, and the proxy is still registered under that id.
		fId= attr.get("oid", 0);
	  
		fConnection.register(fId, this);
	   }   
	   protected void setOptionalEvents(Anything events){
	       if(events==null)return;
	  	   // Replaces the whole set, so events not listed become disabled. A null argument keeps
	  	   // the current set.
	  	   fOptionalEvents=new UlcHashtable();
		   for(int i=0; i<events.size();i++){
			 	fOptionalEvents.put(events.get(i).asString(null),"1");
		   }		     	      
	   }
	   public void setOptionalEventsEnabled(boolean b){
	   	
	   }
	/**
		 * Sets the parent of this UIProxy to be the indicated UIProxy.
		 * @param parent
		 */
	  public void setProxyParent(UIProxy parent) {
		fProxyParent= parent;
	  }
	  /**
		 * Prints an error message.
		 */
	  public void trouble(String where, String message) {
		String name= getClass().getName();
		// Errors are only printed to standard output, tagged with the class name and id.
		System.out.println(("Error in " + name + "." + where + "(" + fId + "): " + message));
	  } 
	  /**
		* This method must be overridden by any UIProxy to which resources are added.
		*/
	  
	  public void updateCachedResource(String key, ICachedResource resource, Object value) {
		// Default for proxies that hold no resources: prints an error and changes nothing.
		trouble("update Cached Resource", "unknown resource" + key);
	  }
  
  /**
   * Cached UIProxy class, set on first use by add or remove.
   */
  static Class uiProxyClass;

}
