/*
 * Sets or deletes one keyed value in an RpcPropertyList, copying its items into a list and storing
 * a fresh array back only when an item is added or removed. Templates fills all its request
 * parameter lists through this method.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyItem;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParameterUtils {

    /**
     * If several items share the key, only the last one is updated or removed. A null key throws
     * NullPointerException once any item exists. New keys are appended at the end, so items keep
     * the order of first insertion.
     */
    public static void setParameter(RpcPropertyList list, String key, String value) {
        RpcPropertyItem[] params = list.getProperties();
        List<RpcPropertyItem> tmp = new ArrayList<RpcPropertyItem>();
        if (params != null) tmp.addAll(Arrays.asList(params));
        RpcPropertyItem param = null;
        for (RpcPropertyItem rpcParam : tmp) {
            if (key.equals(rpcParam.getKey())) {
                param = rpcParam;
            }
        }
        if (value != null) {
            if (param == null) {
                param = new RpcPropertyItem();
                param.setKey(key);
                tmp.add(param);
                list.setProperties(tmp.toArray(new RpcPropertyItem[tmp.size()]));
            }
            // For a new item this runs after the new array is stored, setting the value on the
            // same item object the array refers to.
            param.setValue(value);
        } else {
            // a null value removes an existing parameter
            if (param != null) {
                tmp.remove(param);
                list.setProperties(tmp.toArray(new RpcPropertyItem[tmp.size()]));
            }
        }
    }
    
}
