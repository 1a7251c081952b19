/*
 * Mirrors a tree model held across an ORB connection as a Swing TreeModel, holding nodes locally
 * in a DefaultTreeModel and filling children lazily. A parent reports an expected child count, and
 * slots it does not yet hold are filled with dummy nodes. requestForChildren turns a run of
 * dummies into pending nodes and sends "sendSpecifiedChildren"; the reply arrives through
 * handleRequest and insertChildNodes swaps the placeholders for real nodes. Other incoming
 * selectors insert, delete or change nodes, and attribute requests are batched between
 * startRequest and stopRequest. Every display refresh goes through updateAsync, so listeners hear
 * of changes on the Swing event thread.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIIcon;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.util.Anything;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import java.util.Vector;

public class UITreeModel extends UIProxy implements TreeModel
  {
    /**
     * Holds the actual nodes and listeners; the no-argument constructor leaves it null until
     * restoreState builds it, and free sets it back to null.
     */
    protected DefaultTreeModel fDefaultImplementation;
    /**
     * Largest number of slots one requestForChildren call asks for; restoreState sets it, with 20
     * when the state gives none.
     */
    protected int fPrefetchCount;
    /**
     * Set by startRequest and cleared by stopRequest once a batch is sent.
     */
    protected boolean fBatch = false;
    /**
     * Integer node ids queued for the next batched "sendAttributes" request, kept free of
     * duplicates.
     */
    protected Vector fNodesToRequest = new Vector();
    /**
     * Column id strings for the same batch, also without duplicates.
     */
    protected Vector fAttributesToRequest = new Vector();
    /**
     * @see #handleSetIcon(ORBConnection, Anything)
     */
    static Class uiIconClass;

    public UITreeModel()
      {
        super();
      }

    /**
     * Wraps the given tree directly, for use without restoreState.
     */
    public UITreeModel(TreeNode aTree)
      {
        this();
        fDefaultImplementation = new DefaultTreeModel(aTree);
      }

    protected void addAttributeToRequest(String aColumnId)
      {
        if((!fAttributesToRequest.contains(aColumnId)))
          {
            fAttributesToRequest.addElement(aColumnId);
          }
      }

    /**
     * Boxing lets contains use Integer equality, so an id already queued is not added twice.
     */
    protected void addNodeToRequest(int aNodeId)
      {
        Integer nodeId = new Integer(aNodeId);

        if((!fNodesToRequest.contains(nodeId)))
          {
            fNodesToRequest.addElement(nodeId);
          }
      }

    /**
     * Queues both parts without sending; stopRequest later sends all queued nodes and columns in
     * one request.
     */
    public void addNodeToRequestForAttribute(int aNodeId, String aColumnId)
      {
        addNodeToRequest(aNodeId);
        addAttributeToRequest(aColumnId);
      }

    public void addTreeModelListener(TreeModelListener l)
      {
        //returns void
        fDefaultImplementation.addTreeModelListener(l);
      }

    protected void extractChildrenFrom(ORBConnection aConnection, Anything sendRequestAny, UiDefaultMutableTreeNode aParent)
      {
        // 0 when startIndex is absent, matching the pending slots that restore and reset place
        // from 0; insertChildNodes indexes from it.
        int startIndex = sendRequestAny.get("startIndex", 0);

        insertChildNodes(aParent, getChildNodesFrom(aConnection, sendRequestAny.get("children"), aParent), startIndex);
      }

    /**
     * A missing parent entry becomes -1, which is then looked up in the tree like any other id.
     */
    protected UiDefaultMutableTreeNode extractParentFrom(Anything anAny)
      {
        return locateNodeWithId(anAny.get("parent").asInt(-1));
      }

    /**
     * Frees the node tree before dropping the delegate, since getRootNode reads the root through
     * the delegate.
     */
    public void free()
      {
        if(fDefaultImplementation != null)
          {
            ITreeNode tree = getRootNode();

            if(tree != null)
              {
                tree.free();
              }

            fDefaultImplementation = null;
          }

        super.free();
      }

    /**
     * The reported child count is the expected count, so the tree can ask for an index past the
     * children held. The catch pads from the current child count up to the expected count with dummy nodes and
     * retries. For example, with 4 held, 10 expected and index 4 asked, dummies fill 4..9 and the
     * retry returns the one at 4.
     */
    public Object getChild(Object parent, int index)
      {
        //returns Object
        Object returnValue = null;
        UiDefaultMutableTreeNode pt = (UiDefaultMutableTreeNode) parent;

        try
          {
            returnValue = fDefaultImplementation.getChild(parent, index);
          }
        catch(ArrayIndexOutOfBoundsException x)
          {
            insertDummyNodesFor(pt, pt.getChildCount(), pt.getExpectedChildCount()); // fill it up to the real number with dummy entries.
            returnValue = fDefaultImplementation.getChild(parent, index);
          }

        return returnValue;
      }

    /**
     * Answers the expected count, not the number of children held, which is why getChild may be
     * asked for an index it does not hold yet.
     */
    public int getChildCount(Object parent)
      {
        //returns int
        return((ITreeChildHandler) parent).getExpectedChildCount();
      }

    /**
     * Builds a node for each entry but drops any whose id is already in the tree, so the returned
     * vector can be shorter than the entries and the caller then replaces fewer slots. A null
     * argument gives an empty vector.
     */
    public Vector getChildNodesFrom(ORBConnection aConnection, Anything sendRequestAny, UiDefaultMutableTreeNode aParent)
      {
        Vector newChildren = new Vector();
        Anything actuallyFilled = sendRequestAny;

        if(actuallyFilled != null)
          {
            for(int j = 0; j < actuallyFilled.size(); j++)
              {
                UiDefaultMutableTreeNode newNode = newTreeNode(aConnection, actuallyFilled.get(j));
                UiDefaultMutableTreeNode temp = locateNodeWithId(newNode.getId());

                if(temp == null)
                  {
                    newChildren.addElement(newNode);
                  }
                else
                  {
                    // Check out the temp field and see what turns up ...
                    System.out.println(("Node already EXISTS ************ ").concat("".concat(String.valueOf(temp))).concat(". Check !"));
                  }
              }
          }

        return newChildren;
      }

    public int getIndexOfChild(Object parent, Object child)
      {
        //returns int
        return fDefaultImplementation.getIndexOfChild(parent, child);
      }

    /**
     * Entries of -1 or beyond the current child count are appended in turn from the end; others
     * keep their index. With 3 children and indices [-1, 1, 7], -1 gives 3, 1 stays 1 and 7 gives
     * 4, so the result is [3, 1, 4].
     */
    protected int[] getIndicesForDummyChildrenInsertion(Anything insertChildrenAny, UiDefaultMutableTreeNode parent)
      {
        int newChildren = insertChildrenAny.get("howManyNewChildren").asInt(0);

        Vector usersIndicesList = new Vector();
        Anything indicesAnything = insertChildrenAny.get("indices");

        if(indicesAnything != null)
          {
            Anything temp = (Anything) indicesAnything;

            for(int j = 0; j < temp.size(); j++)
              {
                int index = temp.get(j).asInt(-1);
                usersIndicesList.addElement(new Integer(index));
              }
          }

        // Sized by howManyNewChildren; slots with no matching entry in indices keep the value 0.
        int[] indices = new int[newChildren];
        // See where the children are actually supposed to be added and allocate the right indices.
        int insertionPoint = parent.getChildCount();
        // Read before any dummy is inserted, so both values describe the parent as it was.
        int childCount = parent.getChildCount();

        for(int j = 0; j < usersIndicesList.size(); j++)
          {
            int aValue = ((Integer) usersIndicesList.elementAt(j)).intValue();

            if((aValue == -1) || (aValue > childCount))
              {
                indices[j] = insertionPoint;
                insertionPoint++;
              }
            else
              {
                indices[j] = aValue;
              }
          }

        return indices;
      }

    public Object getRoot()
      {
        //returns Object
        return fDefaultImplementation.getRoot();
      }

    protected UiDefaultMutableTreeNode getRootNode()
      {
        return (UiDefaultMutableTreeNode) fDefaultImplementation.getRoot();
      }

    /**
     * Each entry names a node by id; ids not found in the tree are skipped without a message.
     */
    protected void handleChange(ORBConnection aConnection, Anything aRequestAny)
      {
        for(int j = 0; j < aRequestAny.size(); j++)
          {
            Anything changeAny = aRequestAny.get(j);
            UiDefaultMutableTreeNode node = locateNodeWithId(changeAny.get("id").asInt(-1));

            if(node != null)
              {
                node.handleChange(changeAny, aConnection, this);
                updateAsync(node);
              }
          }
      }

    /**
     * Removal goes through the delegate so listeners are told, and the expected count drops by one
     * to match.
     */
    protected void handleDeleteChildren(Anything aRequestAny)
      {
        for(int j = 0; j < aRequestAny.size(); j++)
          {
            UiDefaultMutableTreeNode node = locateNodeWithId(aRequestAny.get(j).get("id").asInt(-1));
            UiDefaultMutableTreeNode parent = (UiDefaultMutableTreeNode) node.getParent();

            try
              {
                fDefaultImplementation.removeNodeFromParent(node);
                parent.decrementExpectedChildCount(1);
                updateAsync(parent);
              }
            catch(java.lang.IllegalArgumentException x)
              {
                System.out.println("Cannot delete the root node. Use ULCTreeModel.notify()");
              }
          }
      }

    /**
     * The expected count is raised before the dummies go in, so by the time nodesWereInserted
     * fires the count the model reports already includes them.
     */
    protected void handleInsertChildren(ORBConnection aConnection, Anything insertChildrenAny)
      {
        UiDefaultMutableTreeNode parent = extractParentFrom(insertChildrenAny);

        incrementChildCountAppropriately(insertChildrenAny);
        insertDummyChildNodes(insertChildrenAny);
        updateAsync(parent);
      }

    /**
     * Dispatches an incoming request by selector name; an unknown selector is only printed.
     */
    public void handleRequest(ORBConnection aConnection, String aSelector, Anything aRequestAny)
      {
        if(aSelector.equals("sendSpecifiedChildren"))
          {
            handleSentChildren(aConnection, aRequestAny);
          }
        else if(aSelector.equals("sendAttributes"))
          {
            handleSentAttributes(aConnection, aRequestAny);
          }
        else if(aSelector.equals("change"))
          {
            handleChange(aConnection, aRequestAny);
          }
        else if(aSelector.equals("reset"))
          {
            handleReset(aConnection, aRequestAny);
          }
        else if(aSelector.equals("insertChildren"))
          {
            handleInsertChildren(aConnection, aRequestAny);
          }
        else if(aSelector.equals("deleteChildren"))
          {
            handleDeleteChildren(aRequestAny);
          }
        else if(aSelector.equals("setIcon"))
          {
            handleSetIcon(aConnection, aRequestAny);
          }
        else if(aSelector.equals("setLabel"))
          {
            handleSetLabel(aRequestAny);
          }
        else
          {
            System.out.println(("Unknown request: ").concat("".concat("" + aSelector)));
          }
      }

    /**
     * Lets the root prepare for the change, rebuilds it in place from the request, then reload
     * tells listeners the whole structure changed.
     */
    protected void handleReset(ORBConnection aConnection, Anything aRequestAny)
      {
        prepareForRootChange();
        restoreNewRoot(aConnection, aRequestAny, getRootNode());
        fDefaultImplementation.reload();
      }

    /**
     * Each entry carries a node id and its attribute values; the node is refreshed on the event
     * thread afterwards.
     */
    protected void handleSentAttributes(ORBConnection aConnection, Anything aRequestAny)
      {
        for(int j = 0; j < aRequestAny.size(); j++)
          {
            Anything attributes = aRequestAny.get(j);
            UiDefaultMutableTreeNode node = locateNodeWithId(attributes.get("id", -1));
            node.setAttributesFrom(attributes);
            updateAsync(node);
          }
      }

    /**
     * Replies to requestSpecifiedChildrenFor: the received nodes replace the pending placeholders
     * from startIndex on.
     */
    protected void handleSentChildren(ORBConnection aConnection, Anything sendRequestAny)
      {
        // get the parent ...
        UiDefaultMutableTreeNode parent = extractParentFrom(sendRequestAny);
        // If the node has any children then retrieve them ...
        extractChildrenFrom(aConnection, sendRequestAny, parent);
        // update the parents display ...
        updateAsync(parent);
      }

    /**
     * @param aConnection
     * @param aRequestAny [in] contains two items:
     * <dl>
     * <dt>id</dt>
     * <dd>integer, nodeid</dd>
     * <dt>icon</dt>
     * <dd>the icon</dd>
     * </dl>
     */
    protected void handleSetIcon(ORBConnection aConnection, Anything aRequestAny)
      {
        UiDefaultMutableTreeNode node = locateNodeWithId(aRequestAny.get("id").asInt(-1));
        Anything imageAny = aRequestAny.get("icon");
        // Loads UIIcon's Class object once and keeps it in the static field; later calls reuse it.
        Class localUiIconClass = uiIconClass;

        if(localUiIconClass == null)
          {
            try
              {
                localUiIconClass = Class.forName("com.ibm.ulc.ui.UIIcon");
              }
            catch(ClassNotFoundException x)
              {
                throw new NoClassDefFoundError(x.getMessage());
              }

            uiIconClass = localUiIconClass;
          }

        // The icon Anything is turned into a UIIcon proxy through UIProxy.getManaged, which looks
        // it up by the cached class and the connection.
        java.lang.Object icon = UIProxy.getManaged(localUiIconClass, aConnection, imageAny);
        node.setIcon((UIIcon) icon);
        updateAsync(node);
      }

    /**
     * @param aRequestAny [in] Contains two items:
     * <dl>
     * <dt>id</dt>
     * <dd>integer, nodeid</dd>
     * <dt>label</dt>
     * <dd>string, the new label</dd>
     * </dl>
     */
    protected void handleSetLabel(Anything aRequestAny)
      {
        UiDefaultMutableTreeNode node = locateNodeWithId(aRequestAny.get("id").asInt(-1));
        node.setLabel(aRequestAny.get("label", ""));
        updateAsync(node);
      }

    /**
     * A missing howManyNewChildren counts as 0, leaving the expected count unchanged; an unknown
     * parent is skipped.
     */
    protected void incrementChildCountAppropriately(Anything insertChildrenAny)
      {
        ITreeChildHandler treeNode = extractParentFrom(insertChildrenAny);

        if(treeNode != null)
          {
            int newChildren = insertChildrenAny.get("howManyNewChildren").asInt(0);
            treeNode.incrementExpectedChildCount(newChildren);
          }
      }

    /**
     * Requires the parent to already hold a child at every slot from startIndex to startIndex plus
     * the vector's size. Each slot's child is removed and the new node inserted at the same index,
     * so with startIndex 20 and three nodes slots 20, 21 and 22 are replaced and listeners get the
     * indices [20, 21, 22].
     */
    public void insertChildNodes(UiDefaultMutableTreeNode parent, Vector newChildren, int startIndex)
      {
        if(parent == null)
          {
            return;
          }

        int childCount = newChildren.size();
        int[] indices = new int[childCount];

        for(int j = startIndex; j < (startIndex + childCount); j++)
          {
            indices[j - startIndex] = j;
            UiDefaultMutableTreeNode temp = (UiDefaultMutableTreeNode) parent.getChildAt(j);

            // A slot that is neither pending nor invalid is reported but still replaced.
            if((!temp.isPendingNode()) && (!temp.isInvalidNode()))
              {
                System.out.println(("Stop ! Need not have requested this one : ").concat("".concat("" + j)));
              }

            parent.remove(temp);
            UiDefaultMutableTreeNode node = (UiDefaultMutableTreeNode) newChildren.elementAt(j - startIndex);
            // Tells the node its own slot position before it is inserted.
            node.setIndex(j);
            parent.insert(node, j);
          }

        fDefaultImplementation.nodesChanged(parent, indices);
      }

    public void insertDummyChildNodes(Anything insertChildrenAny)
      {
        UiDefaultMutableTreeNode parent = extractParentFrom(insertChildrenAny);
        int[] indices = getIndicesForDummyChildrenInsertion(insertChildrenAny, parent);
        insertDummyNodesFor(parent, indices);
        fDefaultImplementation.nodesWereInserted(parent, indices);
      }

    /**
     * Inserted in array order, and each insert shifts later children; for [3, 1, 4] on three
     * children, the dummy at 1 pushes the one placed at 3 to 4 before the last goes in at 4.
     */
    protected void insertDummyNodesFor(UiDefaultMutableTreeNode aParent, int[] indices)
      {
        for(int j = 0; j < indices.length; j++)
          {
            aParent.insert(newDummyNode(), indices[j]);
          }
      }

    /**
     * Fills the half-open range from startIndex to stopIndex; nothing happens when startIndex is
     * not below stopIndex.
     */
    protected void insertDummyNodesFor(UiDefaultMutableTreeNode pt, int startIndex, int stopIndex)
      {
        for(int j = startIndex; j < stopIndex; j++)
          {
            pt.insert(newDummyNode(), j);
          }
      }

    /**
     * Same half-open range as the dummy version, but with pending nodes, which mark slots already
     * asked for.
     */
    protected void insertPendingNodesFor(UiDefaultMutableTreeNode pt, int startIndex, int stopIndex)
      {
        for(int j = startIndex; j < stopIndex; j++)
          {
            pt.insert(newPendingNode(), j);
          }
      }

    /**
     * Only an expected count of 0 makes a leaf, so a node whose children have not been fetched
     * still shows as expandable.
     */
    public boolean isLeaf(Object node)
      {
        //returns boolean
        ITreeChildHandler leaf = (ITreeChildHandler) node;

        if(leaf.getExpectedChildCount() == 0)
          {
            return true;
          }

        return false;
      }

    /**
     * Searches from the root, so it needs the delegate to exist, which holds after restoreState or
     * the tree constructor.
     */
    public UiDefaultMutableTreeNode locateNodeWithId(int id)
      {
        return getRootNode().locateNodeWithId(id);
      }

    /**
     * The placeholder for slots whose content has not been asked for yet.
     */
    protected UiDefaultMutableTreeNode newDummyNode()
      {
        return new UiDefaultMutableTreeNode(new InvalidNode());
      }

    /**
     * Creates a new Pending node.
     * @return <code>UiDefaultMutableTreeNode</code>
     * @see PendingNode
     */
    protected UiDefaultMutableTreeNode newPendingNode()
      {
        return new UiDefaultMutableTreeNode(new PendingNode());
      }

    protected UiDefaultMutableTreeNode newTreeNode(ORBConnection aConnection, Anything filledUpNodeAny)
      {
        return new UiDefaultMutableTreeNode(aConnection, filledUpNodeAny, this);
      }

    /**
     * A null or empty list leaves the columnIds key out of the request entirely.
     */
    protected void prepareColumnIdsAny(Anything aRequestAny, Vector columnIds)
      {
        if((columnIds == null) || columnIds.isEmpty())
          {
            return;
          }

        Anything columnIdsAny = new Anything();

        for(int j = 0; j < columnIds.size(); j++)
          {
            String columnId = (String) columnIds.elementAt(j);
            columnIdsAny.append(convert(columnId));
          }

        aRequestAny.put("columnIds", columnIdsAny);
      }

    protected void prepareForRootChange()
      {
        getRootNode().prepareForRootChange();
      }

    public void removeTreeModelListener(TreeModelListener l)
      {
        //returns void
        fDefaultImplementation.removeTreeModelListener(l);
      }

    /**
     * Sends one "sendAttributes" request holding every given node id plus the column ids, if any.
     */
    public void requestAttributesFor(Vector nodeIds, Vector columnIds)
      {
        Anything ulcRequestAny = new Anything();
        Anything nodeIdsAny = new Anything();

        for(int i = 0; i < nodeIds.size(); i++)
          {
            int nodeid = ((Integer) nodeIds.elementAt(i)).intValue();
            nodeIdsAny.append(convert(new Integer(nodeid)));
          }

        ulcRequestAny.put("nodeIds", nodeIdsAny);
        prepareColumnIdsAny(ulcRequestAny, columnIds);
        sendULC("sendAttributes", ulcRequestAny);
      }

    /**
     * The range starts at the child's slot and is capped both by fPrefetchCount and by the
     * children held. With prefetch 20, 50 children and the child at slot 10, slots 10 to 29 are
     * looked at; if slot 15 is already pending, 10 to 14 become pending and the request covers 10
     * up to 15.
     */
    public void requestForChildren(UiDefaultMutableTreeNode child, UiDefaultMutableTreeNode parent, Vector columnIds)
      {
        int totalChildren = parent.getChildCount();
        int startIndex = parent.getIndex(child);
        // Replace the run of invalid nodes starting at the child with pending
        // nodes; the first non-invalid node ends the range that is requested.

        int stopIndex = startIndex + fPrefetchCount;

        if(stopIndex > totalChildren)
          {
            stopIndex = totalChildren;
          }

        for(int i = startIndex; i < stopIndex; i++)
          {
            UiDefaultMutableTreeNode pt = (UiDefaultMutableTreeNode) parent.getChildAt(i);

            if(pt.isInvalidNode())
              {
                parent.remove(i);
                parent.insert(newPendingNode(), i);
              }
            else
              {
                // Shrinking stopIndex here keeps the request from covering slots that were not
                // made pending; if the child itself is not invalid the range is empty.
                stopIndex = i;

                break;
              }
          }

        requestSpecifiedChildrenFor(parent, startIndex, stopIndex, columnIds);
      }

    /**
     * stopIndex is sent in the same exclusive form the local loops use.
     */
    public void requestSpecifiedChildrenFor(ITreeNode parent, int startIndex, int stopIndex, Vector columnIds)
      {
        Anything sendRequestAny = new Anything();
        sendRequestAny.put("parent", parent.getId());
        sendRequestAny.put("startIndex", startIndex);
        sendRequestAny.put("stopIndex", stopIndex);
        prepareColumnIdsAny(sendRequestAny, columnIds);
        sendULC("sendSpecifiedChildren", sendRequestAny);
      }

    /**
     * Reuses the existing root node; one pending slot per child entry is created from 0, and
     * extractChildrenFrom then replaces them from the same index.
     */
    protected void restoreNewRoot(ORBConnection aConnection, Anything anAny, UiDefaultMutableTreeNode aTree)
      {
        aTree.initializeFrom(aConnection, anAny, this);
        Anything children = anAny.get("children");

        if(children != null)
          {
            insertPendingNodesFor(aTree, 0, children.size());
            extractChildrenFrom(aConnection, anAny, aTree);
          }
      }

    /**
     * Builds a new root and delegate from the state, reserves one pending slot per child entry,
     * and fills them with the received children. extractChildrenFrom runs even without children,
     * where it adds nothing.
     */
    public void restoreState(ORBConnection aConnection, Anything anAny)
      {
        super.restoreState(aConnection, anAny);
        UiDefaultMutableTreeNode treeNode = newTreeNode(aConnection, anAny);
        // this is the default implementation locally ...
        fDefaultImplementation = new DefaultTreeModel(treeNode);
        Anything children = anAny.get("children");

        if(children != null)
          {
            insertPendingNodesFor(treeNode, 0, children.size());
          }

        extractChildrenFrom(aConnection, anAny, treeNode); // restore the root's children.
        fPrefetchCount = anAny.get("prefetchCount", 20);
      }

    public void startRequest()
      {
        fBatch = true;
      }

    /**
     * With nothing queued, no request is sent and the batch flag stays set.
     */
    public void stopRequest()
      {
        if(!fNodesToRequest.isEmpty())
          {
            requestAttributesFor(fNodesToRequest, fAttributesToRequest);
            // Fresh vectors rather than clearing, so the ones just passed to requestAttributesFor
            // are left as they were.
            fNodesToRequest = new Vector();
            fAttributesToRequest = new Vector();
            fBatch = false;
          }
      }

    /**
     * nodeChanged is posted with invokeLater, so it runs on the event thread after the current
     * request handling returns; the node parameter is final so the Runnable can capture it.
     */
    public void updateAsync(final TreeNode node)
      {
        // always done (asynchronously)
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
              {
                fDefaultImplementation.nodeChanged(node);
              }
          });
      }

    public void valueForPathChanged(TreePath path, Object newValue)
      {
        //returns void
        fDefaultImplementation.valueForPathChanged(path, newValue);
      }
  }
