/*
 * Lets a JTree edit nodes that hold RpcPropertyList values by giving the standard tree editor the
 * list's name rather than the list object.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ParameterListTreeCellEditor extends DefaultTreeCellEditor
{
	public ParameterListTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer)
	{
		super(tree, renderer);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row)
	{
		// The cast requires every edited node value to be an RpcPropertyList; any other value
		// throws ClassCastException.
		String name = ((RpcPropertyList) value).getName();
		// A missing name is edited as an empty string.
		if (name == null)
			name = ""; //$NON-NLS-1$
		return super.getTreeCellEditorComponent(tree, name, isSelected, expanded, leaf, row);
	}
}
