/*
 * Checks the templates offered for each Category by building them through Templates and comparing
 * their names and parameter keys, without opening any window.
 */
package com.pelnevik.qualiproof.gateway.client.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnevik.qualiproof.gateway.client.Templates;
import com.pelnevik.qualiproof.gateway.client.Templates.Category;
import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyItem;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TemplatesTest
{
	/**
	 * A template without properties yields an empty set of keys.
	 */
	private static Set<String> keys(Category category, String name)
	{
		Set<String> keys = new HashSet<String>();
		RpcPropertyItem[] items = Templates.createTemplate(category, name).getProperties();
		if (items != null)
			for (RpcPropertyItem item : items)
				keys.add(item.getKey());
		return keys;
	}

	@Test
	public void everyTemplateOfEveryCategoryIsNamedAsItsMenuEntry()
	{
		for (Category category : Category.values())
			for (String name : Templates.getTemplateNames(category))
				assertEquals(name, Templates.createTemplate(category, name).getName());
	}

	@Test
	public void theCategoryLeavesOutItsOwnParticipant()
	{
		// A category's template leaves out its own participant's key but keeps the other party's,
		// as slaughterer and dealer show.
		assertFalse(keys(Category.SLAUGHTERER, "create-slaughter-registration").contains("slaughterer-qpid"));
		assertTrue(keys(Category.SLAUGHTERER, "create-slaughter-registration").contains("dealer-qpid"));
		assertFalse(keys(Category.DEALER, "create-slaughter-registration").contains("dealer-qpid"));
		assertTrue(keys(Category.DEALER, "create-slaughter-registration").contains("slaughterer-qpid"));
		assertFalse(keys(Category.LOCATION, "get-sample-overview").contains("location-vvvo-number"));
		assertFalse(keys(Category.LABORATORY, "get-sample-overview").contains("laboratory-qpid"));
		// Counts distinct keys only, since the set collapses duplicates.
		assertEquals(5, keys(Category.COORDINATOR, "get-sample-overview").size());
	}
}
