/*
 * Exposes a tree of RpcPropertyList nodes to Swing, using each node's children array as the tree
 * structure. The root list is held in one field. addList, removeList, valueForPathChanged and
 * setList change that structure in place and then notify registered TreeModelListeners through the
 * protected fire methods. On edits, children arrays are replaced with new arrays instead of being
 * modified. A node with no children may hold null rather than an empty array.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ParameterListTreeModel implements TreeModel
{
	private RpcPropertyList list;
	private EventListenerList eventListeners = new EventListenerList();

	public ParameterListTreeModel()
	{
		// The no-argument form starts from an empty RpcPropertyList as the root.
		this(new RpcPropertyList());
	}

	public ParameterListTreeModel(RpcPropertyList list)
	{
		this.list = list;
	}

	public Object getRoot()
	{
		return list;
	}

	public boolean isLeaf(Object node)
	{
		RpcPropertyList currentList = (RpcPropertyList) node;
		RpcPropertyList[] children = currentList.getChildren();
		// Both null and empty children arrays count as leaves, which agrees with the zero returned
		// by getChildCount.
		if (children == null || children.length == 0)
		{
			return true;
		}
		return false;
	}

	public int getChildCount(Object node)
	{
		RpcPropertyList currentList = (RpcPropertyList) node;
		RpcPropertyList[] children = currentList.getChildren();
		if (children != null)
		{
			return children.length;
		}
		return 0;
	}

	public Object getChild(Object parent, int index)
	{
		RpcPropertyList currentList = (RpcPropertyList) parent;
		RpcPropertyList[] children = currentList.getChildren();
		// Precondition: index is below getChildCount(parent), so children is non-null here.
		return children[index];
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		RpcPropertyList currentList = (RpcPropertyList) parent;
		RpcPropertyList[] children = currentList.getChildren();
		for (int i = 0; children != null && i < children.length; i++)
		{
			// Matches by identity (==), not equals, so an equal but distinct list yields -1.
			if (children[i] == child)
				return i;
		}
		return -1;
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{
		RpcPropertyList currentList = (RpcPropertyList) path.getLastPathComponent();
		String name = (String) newValue;
		// Null or empty edited text clears the name to null, which the renderer then shows as its
		// placeholder.
		if (name != null && name.length() > 0)
			currentList.setName(name);
		else
			currentList.setName(null);
		fireTreeNodesChanged(path);
	}

	public void addTreeModelListener(TreeModelListener l)
	{
		eventListeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		eventListeners.remove(TreeModelListener.class, l);
	}

	public RpcPropertyList getList()
	{
		return list;
	}

	public void setList(RpcPropertyList newList)
	{
		list = newList;
		// Fires a structure change rooted at the new list so that views rebuild the whole tree.
		fireTreeStructureChanged(new TreePath(list));
	}

	public RpcPropertyList addList(TreePath path)
	{
		// Get current list
		RpcPropertyList currentList = (RpcPropertyList) path.getLastPathComponent();

		// Get children
		RpcPropertyList[] children = currentList.getChildren();

		// Create new list
		RpcPropertyList newList = new RpcPropertyList();

		// Add new list to children
		List<RpcPropertyList> tmp = new ArrayList<RpcPropertyList>();
		// A node without children holds null, so the copy starts empty in that case.
		if (children != null)
		{
			tmp.addAll(Arrays.asList(children));
		}
		// The new list is appended last, so its index is tmp.size() - 1; with 2 existing children
		// it lands at index 2.
		tmp.add(newList);

		// Set new children
		currentList.setChildren(tmp.toArray(new RpcPropertyList[tmp.size()]));

		// Fire children inserted
		fireTreeNodesInserted(path, tmp.size() - 1, newList);
		// Returns the created list so that callers can select or edit it.
		return newList;
	}

	/**
	 * The path must name a node below the root, since getParentPath() of a root-only path is null.
	 */
	public void removeList(TreePath path)
	{
		// Get list
		RpcPropertyList currentList = (RpcPropertyList) path.getLastPathComponent();

		// Get parent list
		RpcPropertyList parentList = (RpcPropertyList) path.getParentPath().getLastPathComponent();

		// Get parent's children
		RpcPropertyList[] children = parentList.getChildren();
		if (children != null)
		{
			// Create variable for list of new children
			List<RpcPropertyList> tmp = new ArrayList<RpcPropertyList>(Arrays.asList(children));

			// Find index of list
			int index = tmp.indexOf(currentList);
			// The index is found before removal, so the event reports the old position; removing
			// the middle one of three children reports index 1.
			if (index >= 0)
			{
				// Remove list from list of new children
				tmp.remove(index);

				// Set new children
				if (tmp.size() > 0)
					parentList.setChildren(tmp.toArray(new RpcPropertyList[tmp.size()]));
				else
					parentList.setChildren(null);

				// Fire children removed
				fireTreeNodesRemoved(path.getParentPath(), index, currentList);
			}
		}
	}

	/**
	 * Each fire method takes a snapshot of the listeners and builds an event only when at least
	 * one listener is registered.
	 */
	protected void fireTreeNodesChanged(TreePath path)
	{
		TreeModelListener[] listeners = eventListeners.getListeners(TreeModelListener.class);
		if (listeners.length > 0)
		{
			TreeModelEvent e = new TreeModelEvent(this, path);
			for (TreeModelListener listener : listeners)
			{
				listener.treeNodesChanged(e);
			}
		}
	}

	protected void fireTreeNodesInserted(TreePath path, int index, Object child)
	{
		TreeModelListener[] listeners = eventListeners.getListeners(TreeModelListener.class);
		if (listeners.length > 0)
		{
			// The event path is the parent, and the index and child identify the inserted node.
			TreeModelEvent e = new TreeModelEvent(this, path, new int[] {
				index
			}, new Object[] {
				child
			});
			for (TreeModelListener listener : listeners)
			{
				listener.treeNodesInserted(e);
			}
		}
	}

	protected void fireTreeNodesRemoved(TreePath path, int index, Object child)
	{
		TreeModelListener[] listeners = eventListeners.getListeners(TreeModelListener.class);
		if (listeners.length > 0)
		{
			// Here the path is the former parent and the index is the position the child had
			// before removal.
			TreeModelEvent e = new TreeModelEvent(this, path, new int[] {
				index
			}, new Object[] {
				child
			});
			for (TreeModelListener listener : listeners)
			{
				listener.treeNodesRemoved(e);
			}
		}
	}

	protected void fireTreeStructureChanged(TreePath path)
	{
		TreeModelListener[] listeners = eventListeners.getListeners(TreeModelListener.class);
		if (listeners.length > 0)
		{
			TreeModelEvent e = new TreeModelEvent(this, path);
			for (TreeModelListener listener : listeners)
			{
				listener.treeStructureChanged(e);
			}
		}
	}
}
