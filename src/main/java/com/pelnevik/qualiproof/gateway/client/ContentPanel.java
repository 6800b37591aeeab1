/*
 * Shows a tree of nested property lists on the left and a table of the selected list's parameters
 * on the right, each with a toolbar of actions. Each action is built with this panel and the name
 * of one of the public perform methods. Choosing a tree node hands its list to the table model
 * through treeSelectionChanged. Tree and table selection changes both call updateActions, which
 * enables actions by whether a tree path and a table row are selected. The editable flag decides
 * whether the tree can be edited in place and whether the mutating actions are created at all;
 * cell values pass through the system clipboard as strings.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ContentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	// Flag that determines, if the tables are editable
	private boolean editable;
	
	// Components within the left panel
	private JTree treLists;
	/**
	 * These list actions are created only for an editable panel and stay null otherwise.
	 */
	private Action addListAction;
	private Action editListAction;
	private Action removeListAction;
	private ParameterListTreeModel mdlLists;

	// Components within the right panel
	private JTable tblParams;
	private ParameterTableModel mdlParams;
	/**
	 * Copy is always created; cut, paste, add, edit and remove are created only when editable, so
	 * these fields may be null.
	 */
	private Action cutParamAction;
	private Action copyParamAction;
	private Action pasteParamAction;
	private Action addParamAction;
	private Action editParamAction;
	private Action removeParamAction;

	/*
	 * Instantiates a new content panel.
	 */
	public ContentPanel(boolean editable) {
		// Kept because updateActions must skip the action fields that are null when the panel is
		// not editable.
		this.editable = editable;
		
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		setOpaque(false);

		// The split pane
		JSplitPane splMain = new JSplitPane();
		// Puts the divider 150 pixels from the left, giving the list tree that width to start
		// with.
		splMain.setDividerLocation(150);
		add(splMain, BorderLayout.CENTER);

		// The left panel (list tree)
		JPanel pnlLists = new JPanel();
		pnlLists.setLayout(new BorderLayout());
		splMain.setLeftComponent(pnlLists);

		// The list tree and its model
		mdlLists = new ParameterListTreeModel();
		treLists = new JTree(mdlLists);
		treLists.setShowsRootHandles(true);
		treLists.setCellRenderer(new ParameterListTreeCellRenderer());
		// Only an editable tree gets the cell editor that performAddList and performEditList rely
		// on when they call startEditingAtPath.
		if (editable) {
			treLists.setEditable(true);
			treLists.setCellEditor(new ParameterListTreeCellEditor(treLists,
					new ParameterListTreeCellRenderer()));
		}
		// Single selection means getSelectionPath names the one list whose parameters the table
		// shows.
		treLists.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		treLists.addTreeSelectionListener(new TreeSelectionListener() {
			/** see javax.swing.event.TreeSelectionListener.valueChanged() */
			public void valueChanged(TreeSelectionEvent e) {
				// The lead path is null when the selection is cleared, and treeSelectionChanged
				// then empties the table.
				treeSelectionChanged(e.getNewLeadSelectionPath());
			}
		});
		pnlLists.add(new JScrollPane(treLists), BorderLayout.CENTER);

		// The buttons for the left panel
		if (editable) {
			JToolBar toolbar = new JToolBar();
			toolbar.setFloatable(false);
			toolbar.setRollover(true);
			addListAction = new DispatcherAction(this, "performAddList", //$NON-NLS-1$
					Messages.getString("ContentPanel.addListAction.name"), //$NON-NLS-1$
					"add.gif"); //$NON-NLS-1$
			toolbar.add(addListAction);
			removeListAction = new DispatcherAction(this, "performRemoveList", //$NON-NLS-1$
					Messages.getString("ContentPanel.removeListAction.name"), //$NON-NLS-1$
					"remove.gif"); //$NON-NLS-1$
			toolbar.add(removeListAction);
			editListAction = new DispatcherAction(this, "performEditList", //$NON-NLS-1$
					Messages.getString("ContentPanel.editListAction.name"), //$NON-NLS-1$
					"edit.gif"); //$NON-NLS-1$
			toolbar.add(editListAction);
			pnlLists.add(toolbar, BorderLayout.NORTH);
		}

		// The right panel (parameter table)
		JPanel pnlParams = new JPanel();
		pnlParams.setLayout(new BorderLayout());
		splMain.setRightComponent(pnlParams);

		// The parameter table and its model
		mdlParams = new ParameterTableModel(editable);
		tblParams = new JTable(mdlParams);
		// One selected row at a time, so the cut, copy, paste, edit and remove callbacks each act
		// on a single row or cell.
		tblParams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblParams.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					/**
					 * see javax.swing.event.ListSelectionListener.valueChanged()
					 */
					public void valueChanged(ListSelectionEvent e) {
						tableSelectionChanged();
					}
				});
		pnlParams.add(new JScrollPane(tblParams), BorderLayout.CENTER);

		// The buttons for the right panel
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		copyParamAction = new DispatcherAction(this, "performCopy", //$NON-NLS-1$
				Messages.getString("ContentPanel.copyParamAction.name"), //$NON-NLS-1$
				"copy.gif"); //$NON-NLS-1$
		if(editable) {
			cutParamAction = new DispatcherAction(this, "performCut", //$NON-NLS-1$
					Messages.getString("ContentPanel.cutParamAction.name"), //$NON-NLS-1$
					"cut.gif"); //$NON-NLS-1$
			pasteParamAction = new DispatcherAction(this, "performPaste", //$NON-NLS-1$
					Messages.getString("ContentPanel.pasteParamAction.name"), //$NON-NLS-1$
					"paste.gif"); //$NON-NLS-1$
			addParamAction = new DispatcherAction(this, "performAddParameter", //$NON-NLS-1$
					Messages.getString("ContentPanel.addParameterAction.name"), //$NON-NLS-1$
					"add.gif"); //$NON-NLS-1$
			removeParamAction = new DispatcherAction(this, "performRemoveParameter", //$NON-NLS-1$
					Messages.getString("ContentPanel.removeParameterAction.name"), //$NON-NLS-1$
					"remove.gif"); //$NON-NLS-1$
			editParamAction = new DispatcherAction(this, "performEditParameter", //$NON-NLS-1$
					Messages.getString("ContentPanel.editParameterAction.name"), //$NON-NLS-1$
					"edit.gif"); //$NON-NLS-1$
		}
		// The null checks follow the editable flag; the toolbar order is cut, copy, paste, a
		// separator, then add, remove and edit.
		if (cutParamAction != null) {
			toolbar.add(cutParamAction);
		}
		toolbar.add(copyParamAction);
		if (pasteParamAction != null) {
			toolbar.add(pasteParamAction);
		}
		toolbar.addSeparator();
		if (addParamAction != null) {
			toolbar.add(addParamAction);
		}
		if (removeParamAction != null) {
			toolbar.add(removeParamAction);
		}
		if (editParamAction != null) {
			toolbar.add(editParamAction);
		}
		pnlParams.add(toolbar, BorderLayout.NORTH);

		// Now initialize enabled actions
		updateActions();
	}
		
	/**
	 * Gets the pig parameter list that is being edited
	 */
	public RpcPropertyList getList() {
		return mdlLists.getList();
	}
	
	/**
	 * Sets a new pig parameter list to edit
	 */
	public void setList(RpcPropertyList newList) {
		mdlLists.setList(newList);
		// Selecting the root path runs treeSelectionChanged, which loads the root list into the
		// table and refreshes the actions.
		treLists.setSelectionPath(new TreePath(mdlLists.getRoot()));
	}

	/*
	 * Action callback: add list
	 */
	public void performAddList() {
		TreePath path = treLists.getSelectionPath();
		if (path != null) {
			// The new list becomes a child of the selected node; the path is extended by it,
			// expanded, selected and put into edit mode so the user can name it at once.
			RpcPropertyList newList = mdlLists.addList(path);
			treLists.expandPath(path);
			treLists.grabFocus();
			TreePath newPath = path.pathByAddingChild(newList);
			treLists.setSelectionPath(newPath);
			treLists.startEditingAtPath(newPath);
		}
	}

	/*
	 * Action callback: edit list
	 */
	public void performEditList() {
		TreePath path = treLists.getSelectionPath();
		if (path != null) {
			treLists.grabFocus();
			treLists.startEditingAtPath(path);
		}
	}

	/*
	 * Action callback: remove list
	 */
	public void performRemoveList() {
		TreePath path = treLists.getSelectionPath();
		if (path != null) {
			mdlLists.removeList(path);
			// After removal the parent is selected; removeListAction is disabled for the root,
			// whose path has no parent.
			treLists.setSelectionPath(path.getParentPath());
		}
	}

	/*
	 * Action callback: cut parameter
	 */
	public void performCut() {
		int rowIdx = tblParams.getSelectedRow();
		int colIdx = tblParams.getSelectedColumn();
		if (rowIdx >= 0 && colIdx >= 0) {
			// The cast assumes the table model hands back its cell values as strings.
			String value = (String) tblParams.getValueAt(rowIdx, colIdx);
			// The cell is cleared only after the clipboard accepted the value, so a failed copy
			// never loses the data.
			if (setClipboardContent(value)) {
				tblParams.setValueAt(null, rowIdx, colIdx);
			}
		}
	}

	/*
	 * Action callback: copy parameter
	 */
	public void performCopy() {
		int rowIdx = tblParams.getSelectedRow();
		int colIdx = tblParams.getSelectedColumn();
		if (rowIdx >= 0 && colIdx >= 0) {
			String value = (String) tblParams.getValueAt(rowIdx, colIdx);
			setClipboardContent(value);
		}
	}

	/*
	 * Action callback: paste parameter
	 */
	public void performPaste() {
		int rowIdx = tblParams.getSelectedRow();
		int colIdx = tblParams.getSelectedColumn();
		if (rowIdx >= 0 && colIdx >= 0) {
			String content = getClipboardContent();
			// Null means the clipboard was empty, held no text or was unavailable, and the cell is
			// then left alone.
			if (content != null) {
				tblParams.setValueAt(content, rowIdx, colIdx);
			}
		}
	}
	
	/*
	 * Action callback: add parameter
	 */
	public void performAddParameter() {
		// The new row goes just below the selected row: with row 2 selected it is inserted at 3,
		// and with no selection getSelectedRow gives -1, so it goes in at 0.
		int index = tblParams.getSelectedRow() + 1;
		mdlParams.addParameter(index);
		if (index >= 0) {
			tblParams.grabFocus();
			// The new row is selected and its first column opened for editing.
			tblParams.getSelectionModel().setSelectionInterval(index, index);
			tblParams.editCellAt(index, 0);
		}
	}
	
	/*
	 * Action callback: remove parameter
	 */
	public void performRemoveParameter() {
		int index = tblParams.getSelectedRow();
		if (index >= 0) {
			mdlParams.removeParameter(index);
		}
	}
	
	/*
	 * Action callback: edit parameter
	 */
	public void performEditParameter() {
		int selRow = tblParams.getSelectedRow();
		int selCol = tblParams.getSelectedColumn();
		if (selRow >= 0) {
			tblParams.grabFocus();
			// Starts editing the selected cell, with the table focused so typing goes into the
			// editor.
			tblParams.editCellAt(selRow, selCol);
		}
	}

	/*
	 * Updates the model of the parameter table, when the list tree changes
	 */
	void treeSelectionChanged(TreePath path) {
		if (path != null) {
			// The cast assumes every node in the tree model is an RpcPropertyList.
			RpcPropertyList list = (RpcPropertyList)path.getLastPathComponent();
			mdlParams.setList(list);
		} else {
			// A null list clears the table when no tree node is selected.
			mdlParams.setList(null);
		}
		updateActions();
	}
	
	/*
	 * Updates the actions when the table selection changes
	 */
	void tableSelectionChanged() {
		updateActions();
	}
	
	/*
	 * This method updates the enabled status of all actions
	 */
	private void updateActions() {
		// Copy needs both a selected list and a selected row. For example, with only the root
		// selected and no row, add list, edit list and add parameter are enabled; remove list is
		// disabled because the root's path count is 1, and the row actions are disabled.
		TreePath selPath = treLists.getSelectionPath();
		int selRow = tblParams.getSelectedRow();
		if (selPath != null) {
			copyParamAction.setEnabled(selRow >= 0);
		} else {
			copyParamAction.setEnabled(false);
		}
		// The guard is needed because these action fields are null when the panel is not editable.
		if(editable) {
			if (selPath != null) {
				addListAction.setEnabled(true);
				editListAction.setEnabled(true);
				removeListAction.setEnabled(selPath.getPathCount() > 1);
				cutParamAction.setEnabled(selRow >= 0);
				pasteParamAction.setEnabled(selRow >= 0);
				addParamAction.setEnabled(true);
				editParamAction.setEnabled(selRow >= 0);
				removeParamAction.setEnabled(selRow >= 0);
			} else {
				addListAction.setEnabled(false);
				editListAction.setEnabled(false);
				removeListAction.setEnabled(false);
				cutParamAction.setEnabled(false);
				pasteParamAction.setEnabled(false);
				addParamAction.setEnabled(false);
				editParamAction.setEnabled(false);
				removeParamAction.setEnabled(false);
			}
		}
	}
	
	/*
	 * Utility method that sets the content of the system clipboard from a
	 * string object
	 */
	private boolean setClipboardContent(String content) {
		// The constructor calls updateActions before any list is set, so with no tree selection
		// every action starts disabled.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			// No owner is passed, so the panel is not told when another program replaces the
			// clipboard content; setContents throws IllegalStateException when the clipboard is
			// unavailable.
			clipboard.setContents(new StringSelection(content), null);
			return true;
		} catch (IllegalStateException ex) {
			// False tells performCut not to clear the cell.
			return false;
		}
	}
	
	/* 
	 * Utility method that gets the content of the system clipboard as a string 
	 */
	private String getClipboardContent() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			Transferable content = clipboard.getContents(null);
			// A missing clipboard content or one with no text form gives null instead of an
			// exception.
			if (content == null || !content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				return null;
			}
			return (String) content.getTransferData(DataFlavor.stringFlavor);
		} catch (IllegalStateException e) {
			return null;
		} catch (Exception e) {
			// getTransferData can also throw UnsupportedFlavorException or IOException; any such
			// failure is reported to the caller as null, just like an empty clipboard.
			return null;
		}
	}

}
