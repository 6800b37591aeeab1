/*
 * Presents the key/value items of an RpcPropertyList as a two-column Swing table and writes cell
 * edits back into those items. Every method reads the item array fresh from the list, so the table
 * always reflects whatever array the list currently holds, and a null list or null array shows as
 * zero rows. setList, addParameter and removeParameter replace the list or its array and then fire
 * the matching row events so attached tables refresh.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyItem;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ParameterTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
	/**
	 * Column indexes shared by getColumnName, getValueAt and setValueAt; any other index yields
	 * null or changes nothing.
	 */
	private static final int COL_NAME = 0;
    private static final int COL_VALUE = 1;
    
    /**
     * Fixed at construction; when false, no cell is editable whatever list is set.
     */
    private boolean editable;
    /**
     * Held by reference: cell edits and row changes go straight into this list and its items, and
     * it may be null until setList is called.
     */
    private RpcPropertyList list;
    
    public ParameterTableModel(boolean editable) {
        this(editable, null);
    }
    
    public ParameterTableModel(boolean editable, RpcPropertyList list) {
        this.editable = editable;
        this.list = list;
    }
    
    public int getColumnCount() {
        return 2;
    }

    public int getRowCount() {
        if (list == null) return 0;
        RpcPropertyItem[] items = list.getProperties();
        if (items != null) return items.length;
        return 0;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Keys and values are both plain strings, so the default text renderer and editor apply to
        // both columns.
        return String.class;
    }
    
    @Override
    public String getColumnName(int column) {
        switch (column) {
        case COL_NAME:
            return Messages.getString("ParameterTableModel.colName.caption"); //$NON-NLS-1$
        case COL_VALUE:
            return Messages.getString("ParameterTableModel.colValue.caption"); //$NON-NLS-1$
        }
        return null;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (list == null) return null;
        RpcPropertyItem[] items = list.getProperties();
        if (items == null) return null;
        // rowIndex is used directly, so it must be below the current array length or an
        // ArrayIndexOutOfBoundsException is thrown.
        RpcPropertyItem param = items[rowIndex];
        switch (columnIndex) {
        case COL_NAME:
            return param.getKey();
        case COL_VALUE:
            return param.getValue();
        }
        return null;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Editability is all or nothing: with editable set and a list present, both the name and
        // value cells of every row accept edits.
        if (!editable || list == null) return false;
        return true;
    }
    
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (list == null) return;
        // The cast means the editor must deliver a String or null.
        String text = (String) value;
        // A cell cleared to empty text is stored as null, so a cleared name cell leaves the item
        // with a null key.
        if (text != null && text.length() == 0) text = null;
        RpcPropertyItem[] items = list.getProperties();
        if (items == null) return;
        RpcPropertyItem param = items[rowIndex];

        switch (columnIndex) {
        case COL_NAME:
            param.setKey(text);
            break;
        case COL_VALUE:
            param.setValue(text);
            break;
        }
        // Fired for any column index, including ones that changed nothing.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Fires a delete for all old rows while the old list is still in place, then swaps lists and
     * fires an insert for all new rows; for example, switching from a 3-item list to a 5-item one
     * fires delete 0..2 and then insert 0..4.
     */
    public void setList(RpcPropertyList list) {
        if (this.list != null) {
            RpcPropertyItem[] items = this.list.getProperties();
            if (items != null) {
                int size = items.length;
                if (size > 0) fireTableRowsDeleted(0, size - 1);
            }
        }
        this.list = list;
        if (this.list != null) {
            RpcPropertyItem[] items = this.list.getProperties();
            if (items != null) {
                int size = items.length;
                if (size > 0) fireTableRowsInserted(0, size - 1);
            }
        }
    }

    /**
     * Inserts a blank item by copying the array into a list, inserting at index and storing a new
     * array back. index may range from 0 to the row count, where it appends; beyond that
     * ArrayList.add throws IndexOutOfBoundsException. Returns index, or -1 when no list is set.
     */
    public int addParameter(int index) {
        if (list != null) {
            RpcPropertyItem newParam = new RpcPropertyItem();
            RpcPropertyItem[] items = list.getProperties();
            List<RpcPropertyItem> tmp = new ArrayList<RpcPropertyItem>();
            if (items != null) tmp.addAll(Arrays.asList(items));
            tmp.add(index, newParam);
            list.setProperties(tmp.toArray(new RpcPropertyItem[tmp.size()]));
            fireTableRowsInserted(index, index);
            return index;
        }
        return -1;
    }

    /**
     * Uses the same copy-and-replace path as addParameter; index must name an existing row or
     * ArrayList.remove throws, and nothing happens without a list.
     */
    public void removeParameter(int index) {
        if (list != null) {
            RpcPropertyItem[] items = list.getProperties();
            List<RpcPropertyItem> tmp = new ArrayList<RpcPropertyItem>();
            if (items != null) tmp.addAll(Arrays.asList(items));
            // Because index is an int, remove(int) drops the item by position, not by equality.
            tmp.remove(index);
            list.setProperties(tmp.toArray(new RpcPropertyItem[tmp.size()]));
            fireTableRowsDeleted(index, index);
        }
    }

}
