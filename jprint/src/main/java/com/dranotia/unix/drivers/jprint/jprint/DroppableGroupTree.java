/*
 * Shows print queue groups as a one-level Swing tree under a root labelled from the resource
 * bundle, keeps it in step with the GroupManager, and reports which group the user is on to the
 * PrinterModel. The constructor builds the model from the manager's groups, registers this object
 * as the manager's change listener, and attaches mouse, focus and drop listeners to the tree.
 * Clicks, arrow keys and drops all end in an expansion event, and the expansion handlers pass a
 * group name to currentGroupChanged only when it differs from preNode. nodeTable maps each group
 * name to its node, and selectedNode, set by the mouse and key listeners, tells the QueueGroup
 * change handler where to add a node or which node to remove.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.GroupChangeListener;
import com.dranotia.unix.drivers.jprint.queue.GroupManager;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.QueueGroup;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  This class builds the complete Group Tree, its processing and its updates
 */
public class DroppableGroupTree extends JScrollPane implements TreeExpansionListener, GroupChangeListener {

	
	private JFrame parent;
	private GroupManager groupManager;
	private PrinterModel printerModel;

    private DropTarget dropTarget;
    private String rootNode;
    /**
     * Name of the group last reported to printerModel; the expansion handlers compare against it
     * so the same group is not reported twice in a row.
     */
    private String preNode;
    private String curNode;
    private JTree tree;
    private TreeNode selectedNode; 
    private TreeNodeTarget treeNodeTarget;
    private DefaultTreeModel treeModel;
    /**
     * Maps each group name to its tree node; it is filled by createTreeModel and by the code 33
     * cases of groupStateChanged, and a second node put under an existing name replaces the first
     * entry.
     */
    private Hashtable nodeTable;
	private boolean istreeExpanded;
    private ResourceBundle prb;
	private DefaultTreeCellRenderer renderer;
	/**
	 * Row under the pointer at the last drop, or -1 when the drop fell outside every row.
	 */
	private int selectedRow;

    public DroppableGroupTree(JFrame parent, PrinterModel printerModel) {

		this.parent = parent;
		this.printerModel = printerModel;
		prb = NlsMgr.getBundle("props.LabelMain");

    	nodeTable = new Hashtable();

        //get the Group Manager instance from Printer Model
        groupManager = printerModel.getGroupManager();
        //set this as a Change Listener for Group manager
        groupManager.addChangeListener(this);
		
		// Must run after nodeTable and groupManager are set above, because it fills the table and
		// registers the root group with the manager.
		treeModel = createTreeModel();
		// Leaf status then comes from each node's allowsChildren flag rather than from its child
		// count.
		treeModel.setAsksAllowsChildren(true);
        
        this.tree = new JTree (treeModel); 
        this.tree.putClientProperty("JTree.lineStyle", "Angled");
	
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        tree.addTreeExpansionListener(this);
        // A single click toggles a node, so clicking an expanded group collapses it, and
        // treeCollapsed turns that into a group report plus a re-expand.
        tree.setToggleClickCount(1);
        tree.addMouseListener(new TreeNodeMouseListener(this));
	tree.addFocusListener(new TreeNodeFocusListener(this));
        
        treeNodeTarget = new TreeNodeTarget();
        // Building the DropTarget on the tree is what registers treeNodeTarget to receive the drag
        // and drop events there.
        this.dropTarget = new DropTarget(tree, treeNodeTarget);
        
		  setViewportView(tree);        	
	      }




	  /**
	   * Creates the root node and root QueueGroup, makes the root the current group, adds the
	   * tempName group node, then one child per other manager group in sorted order.
	   */
	  private DefaultTreeModel createTreeModel()      
	      {
		TreeNode groupNode;
		rootNode  = prb.getString("Label.Common.AllPrinters");
		preNode = rootNode;
		//create Root Node and set the Rootname to Group Manager
		TreeNode rootTreeNode =  new TreeNode( rootNode );

		QueueGroup root = new QueueGroup (rootNode);
		groupManager.setRootGroup(root);

		printerModel.setCurrentGroupName(root.getName());
		nodeTable.put(rootNode,rootTreeNode);
		// The count is taken before the tempName group may be added below, so with an empty
		// manager the loop further down is skipped and the tree holds only the root and that one
		// child.
		int mysize = groupManager.groupCount();
		String tempName = prb.getString("Label.Common.MyPrinters");
		
		//Check for My Printers Node
		if (mysize != 0 && groupManager.getMyPrinterExist()) {
			
			// current node list already contain a root node for my printers
			groupNode = new TreeNode(tempName);
			nodeTable.put(tempName, groupNode);
			rootTreeNode.add( groupNode );
			
			
		}else {
			QueueGroup myprinters = new QueueGroup(tempName);
			groupManager.addGroup(tempName,myprinters);
			groupNode = new TreeNode(tempName);
			nodeTable.put(tempName, groupNode);
			rootTreeNode.add( groupNode );
		}
		

	if( mysize >= 1 ) {

	    Set keys = groupManager.getGroupList();
	    
	    // The TreeSet sorts names in natural String order; with keys Lab, Admin and the tempName
	    // label, the root gets the tempName node first, then Admin, then Lab, because tempName is
	    // skipped in the loop.
	    Set mykeys = new TreeSet(keys);
	    
	    Iterator it = mykeys.iterator();
	    while( it.hasNext() )
		{
		    String temp = (String) it.next();
		    	//not to build the node again if its corresponding queue exists (MyPrinter node)
				// so not to display My Printer subtree we check the node against constant MY Printer
		    	if(!temp.equals(tempName))
		    	{
		    	groupNode = new TreeNode(temp);
		   		nodeTable.put(temp, groupNode);
		    	rootTreeNode.add( groupNode );
		    	}
		    
		}
		}
	
	//Model becomes the Root Node
	return new DefaultTreeModel( rootTreeNode );
    }



	/**
	 *Responds to collapses of TreeNodes in the JTree. 
	 */
	public void treeCollapsed(TreeExpansionEvent te)
	{
		// The collapsed node's name becomes the current group when it differs from preNode.
		TreePath tp = te.getPath();
		TreeNode nodes = (TreeNode)tp.getLastPathComponent();
		String nodename = nodes.toString();	    
		if (!preNode.equals(nodename))
		{
			printerModel.currentGroupChanged( nodename);
			preNode = nodename;			
		}	
	    // The node is expanded again, so a click only reports the group and the tree's state
	    // stays what is drawn. This class's treeExpanded then sees preNode unchanged and reports
	    // nothing more.
	    tree.expandPath(tp);

	}

	/**
	 *Responds to expansions of TreeNodes in the JTree. 
	 */
	public void treeExpanded(TreeExpansionEvent te)
	{
	    TreePath tp = te.getPath();
		TreeNode curNodes = (TreeNode)tp.getLastPathComponent();
		curNode = curNodes.toString();
		if (!preNode.equals(curNode))
		{
			printerModel.currentGroupChanged(curNode);
			preNode = curNode;
		}
	}

	
	/**
	 * Matches by label text, so any node whose name equals the root label counts as the root.
	 */
	private boolean isRootNode(String compName) {
		if (compName.equals(rootNode)) {
			return true;
		}
		return false;
	}
	

	public void stateChanged(ChangeEvent arg0) {
		
	}

	/*
	 * Refresh method when the corresponding queues are not deleted, but the indicator file has
	 * deleted
	 */
	public void groupStateChanged(ChangeEvent arg0, int groupDeleted, String groupName) {

		TreeNode gnode;			
		try {
			
				// Code 34 removes the named group's node from the model when nodeTable has it; a
				// name that is not found is ignored.
				if (groupDeleted==34)
				{//Refresh
					Enumeration enumt = nodeTable.keys();

					QueueGroup group = null;
					String currentNodeName = null;;
					while(enumt.hasMoreElements())
					{				
						currentNodeName = enumt.nextElement().toString();
					

				    }
					gnode = (TreeNode)nodeTable.get(groupName);
					if (gnode!= null) 
					{
						treeModel.removeNodeFromParent(gnode);
				    }
					enumt = null;
					group = null;
					currentNodeName = null;
				}
				
				// Code 33 appends a node for groupName directly under the root, sets selectedNode
				// to the root and reloads it so the tree redraws.
				if (groupDeleted==33) // Queue is pinned to a new group
				{
					gnode = new TreeNode(groupName);
					nodeTable.put(groupName , gnode);
					selectedNode = (TreeNode)treeModel.getRoot();	
					selectedNode.add(gnode);
					treeModel.reload(selectedNode);	
					
				}
				
				gnode = null;
				
		} 
			catch(Exception e )
			{
				System.out.println("Exception in GM:groupstateChanged during Refresh \n" + e.getMessage());
			}	
	}



	/**
	 * This should get the treenode instance which is needs to be removed*
	 *@param arg0 - ChangeEvent
	 *arg1 - int (Group deleted)
	 *group - QueueGroup 
	 */
	public void groupStateChanged(ChangeEvent arg0, int arg1, QueueGroup group) {
		TreeNode gnode;
	// Code 33 adds the group as a child of selectedNode, the node last picked by mouse or key,
	// then makes it the current group and selects it.
	if(arg1==33)
	{
				gnode = new TreeNode (group.getName());			
		nodeTable.put(group.getName(), gnode);
		selectedNode.add(gnode);
		treeModel.reload(selectedNode);
		printerModel.setCurrentGroupName(group.getName());
		treeNodeTarget.setCurrentGroupSelected(gnode);		
	}
	else if(arg1==34)  //// Deleted group
	{	    
		// When a non-root node was picked, that node itself is removed rather than one found by
		// the group's name, and the current group falls back to the root name.
		if(!selectedNode.isRoot())
		{
			treeModel.removeNodeFromParent(selectedNode);
			treeModel.reload();
			printerModel.setCurrentGroupName(groupManager.getRootGroupName());
		treeNodeTarget.setCurrentGroupSelected();			
		} 
		else {
			// From the root, the group is looked up by the last '/'-separated part of its name
			// with underscores turned to spaces, so a token Lab_A is looked up under the key Lab
			// A.
			String compName = Utils.getLastTokenInString(group.getName(), "/");
			//if the selected node is in token format / return the pattern replaced in orignal name
		gnode = (TreeNode)nodeTable.get(compName.replace('_',' '));
			if (gnode!= null) 
			{
		    treeModel.removeNodeFromParent(gnode);
		    }
		}	
	}	
	
	}

	/**
	 * Selects and scrolls to the node named by printerModel's current group and fires an expansion
	 * event for it.
	 */
	public void setCurrentGroupSelected()
	{
	    treeNodeTarget.setCurrentGroupSelected();
	}


	
    /**
     * Drop listener that highlights the row under a drag and hands a dropped string to
     * printerModel.addToGroup for the group dropped on.
     */
    class TreeNodeTarget implements DropTargetListener
    {

		public void dragEnter(DropTargetDragEvent event) 
		{
			event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);


		}

		public void dragOver(DropTargetDragEvent event) 
		{

			event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			Point p =  event.getLocation();
		 	int row = tree.getRowForLocation(p.x,p.y);
			// Row 0, the no-row value -1 and any node named like the root are never highlighted,
			// so the root is not shown as a drop target.
			if (row>0) {
				TreePath tp =  tree.getPathForLocation(p.x,p.y);
				if(!isRootNode(tp.getLastPathComponent().toString())) 
			 		tree.setSelectionRow(row);
			}
		}

		public void dragExit(DropTargetEvent event) 
		{
			// Clears the hover highlight once the drag leaves the tree.
			tree.clearSelection();
		}



		public void drop(DropTargetDropEvent event) 
		{

			Point p =  event.getLocation();
			selectedRow = tree.getRowForLocation(p.x,p.y);
			// A drop outside every row is refused before any path is read.
			if(selectedRow<0 )
			{
				event.rejectDrop();
				return;
			}
			TreePath tp =  tree.getPathForLocation(p.x,p.y);
			String selectedGroup = tp.getLastPathComponent().toString();	
			
			if (isRootNode(selectedGroup)) 
			event.rejectDrop();
			else {
			try
			{
					Transferable data = event.getTransferable();	
					// Only a non-null plain string payload is accepted; anything else is refused
					// and addToGroup is not called.
					if (data.isDataFlavorSupported(DataFlavor.stringFlavor)
					    && data.getTransferData(DataFlavor.stringFlavor)!=null)
						{
						    event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
						    String droppedObject = (String) data.getTransferData(DataFlavor.stringFlavor);	
							// The group's label and the dropped string go to
							// printerModel.addToGroup; its result is not checked here, so this
							// path reports the drop as complete and successful.
							printerModel.addToGroup(selectedGroup, droppedObject);//Drop completed successfully

							event.getDropTargetContext().dropComplete(true);	
							// Afterwards the selection moves from the hovered row back to the
							// current group, which setCurrentGroupSelected reads from
							// printerModel.
							this.setCurrentGroupSelected();
				}
				else 
				    // Drop rejected.
				    event.rejectDrop();
			}			
				
        catch ( IOException exception ) 
		{
			    // Drop rejected.
	    event.rejectDrop();
        }
        catch ( UnsupportedFlavorException ufException ) 
		{
		// Drop rejected.
		event.rejectDrop();
        } 
		}

	}


	
	/**
	 * Clears the hover highlight when the user changes the drag action, for example by pressing a
	 * modifier key.
	 */
	public void dropActionChanged(DropTargetDragEvent event) {
	    
	    	tree.clearSelection();

	    return;

	}

		/**
		 * Builds the root-to-node path, scrolls to and selects it, then fires an expansion event
		 * on the tree from JPrint.getDroppableGroupTree() so its expansion listeners report the
		 * group.
		 */
		private void setCurrentGroupSelected(DefaultMutableTreeNode tn) {

			TreePath treepath = new TreePath(tn.getPath());
			setRowVisible(treepath);
			JPrint.getDroppableGroupTree().tree.fireTreeExpanded(treepath);
		}

		private void setCurrentGroupSelected() {

			// The current group name must match a key in nodeTable for the path to resolve.
			TreeNode tn1 = (TreeNode)nodeTable.get(printerModel.getCurrentGroupName()); 
			TreePath treepath = new TreePath(treeModel.getPathToRoot(tn1));
			setRowVisible(treepath);
			JPrint.getDroppableGroupTree().tree.fireTreeExpanded(treepath);
		}
		
		private void setRowVisible(TreePath tp)
		{
			// Scrolling and selecting both use the row index found for the path.
			int selectedrow = tree.getRowForPath(tp);					
			tree.scrollRowToVisible(selectedrow);				
			tree.setSelectionRow(selectedrow);
			
		}

    }


    /**
     * Shows the group popup menu when the user clicks
     * a group with the middle or right button.
     */
    static class TreeNodeMouseListener extends MouseAdapter
    {


	private final com.dranotia.unix.drivers.jprint.jprint.DroppableGroupTree groupTree;

	TreeNodeMouseListener(DroppableGroupTree gt)
	{
	    groupTree = gt;
	}

	/**
	 * Records the clicked node in selectedNode for the QueueGroup change handler and fires an
	 * expansion event so the group becomes current before any popup opens.
	 */
	public void mouseClicked(MouseEvent me)
	{

	    int x = me.getX();
	    int y= me.getY();
	    // The popup's x is shifted 10 pixels, so a click at (40, 25) shows the menu at (50, 25).
	    int defaultx=x +10;
	    int defaulty=y;
	    int row = groupTree.tree.getRowForLocation(x,y);


	    if ((me.getClickCount() == 1))
	    {
		groupTree.tree.addSelectionInterval(row,row);
	    }


	    // A click outside every row changes nothing beyond the selection call above.
	    if (row!= -1)
	    {
		TreePath path = groupTree.tree.getPathForLocation(x, y);

		groupTree.selectedNode = (TreeNode)path.getLastPathComponent();
		String compName = groupTree.selectedNode.toString();
		groupTree.tree.fireTreeExpanded(path);

		if((me.getModifiers()&InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK ||
		  (me. getModifiers()&InputEvent.META_MASK) == InputEvent.META_MASK)
		{
			
				// The popup is told whether the clicked node is the root, matched by label.
				PrinterPopUpMenu popupMenu = new PrinterPopUpMenu(groupTree.parent,groupTree.groupManager,compName,groupTree.isRootNode(compName));
				popupMenu.show(me.getComponent(),defaultx,defaulty);	
		}		
	    }						
	}
    }
    

    static class TreeNodeFocusListener extends FocusAdapter
	{
	   
	    private final com.dranotia.unix.drivers.jprint.jprint.DroppableGroupTree groupTree;
		
	    TreeNodeFocusListener(DroppableGroupTree gt)
		{
		    groupTree = gt;
		}
	
	    public void focusGained(FocusEvent fe)
		{
		}
	}
    
    

    /**
     * Shows the group popup menu when the G key is pressed.
     */
    static class TreeNodeKeyListener extends KeyAdapter
    {
	private final com.dranotia.unix.drivers.jprint.jprint.DroppableGroupTree groupTree;

	TreeNodeKeyListener(DroppableGroupTree gt)
	{
	    groupTree = gt;
	}

	/**
	 * Pressing G records the selected group as selectedNode, reports it through an expansion event
	 * and opens the popup at x 70 and y = row * 20, for example y 60 for row 3.
	 */
	public void keyPressed(KeyEvent e)
	{
            if (e.getKeyCode() == KeyEvent.VK_G) {

		TreePath path = groupTree.tree.getSelectionPath();
		groupTree.selectedNode = (TreeNode)path.getLastPathComponent();
		String compName = groupTree.selectedNode.toString();
		groupTree.tree.fireTreeExpanded(path);
		PrinterPopUpMenu popupMenu = new PrinterPopUpMenu(groupTree.parent,groupTree.groupManager,compName,groupTree.isRootNode(compName));
		popupMenu.show(e.getComponent(),70,groupTree.tree.getRowForPath(path)*20);

            }
	}

	/**
	 * After the up or down arrow moves the selection, the newly selected node is recorded and
	 * reported as the current group.
	 */
	public void keyReleased(KeyEvent e)
	{
            if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() ==KeyEvent.VK_DOWN) {

		TreePath path = groupTree.tree.getSelectionPath();
		groupTree.selectedNode = (TreeNode)path.getLastPathComponent();
		String compName = groupTree.selectedNode.toString();
		groupTree.tree.fireTreeExpanded(path);
            }
	}
    }




}
