/*
 * Supplies ready-made sample requests for the gateway client. Each Category maps to a fixed list
 * of request names, and each name builds a prefilled RpcPropertyList holding a request name and
 * example parameters. getTemplateNames gives the names offered for a category. createTemplate
 * dispatches a name to an init method, which sets the list name and adds parameters through
 * ParameterUtils.setParameter, so parameters appear in call order. Several init methods skip one
 * parameter depending on the category, so one request name can yield different parameter sets.
 */
package com.pelnevik.qualiproof.gateway.client;

import com.pelnevik.qualiproof.gateway.client.rpc.RpcPropertyList;

import java.util.HashMap;
import java.util.Map;

public class Templates {

    // CHECKSTYLE:OFF
    public static enum Category {
        SYSTEM,
        LOCATION, 
        COORDINATOR,
        SUB_COORDINATOR,
        DEALER, 
        SLAUGHTERER, 
        LABORATORY
    }
    // CHECKSTYLE:ON

    private static Map<Category, String[]> templateNames = new HashMap<Category, String[]>();
    
    static {
        templateNames.put(Category.SYSTEM, new String[] {
            "ping"
        });
        templateNames.put(Category.LOCATION, new String[] {
            "get-sample-overview", 
            "get-qs-category"
        });
        // COORDINATOR and SUB_COORDINATOR receive identical lists, and get-sample-overview is
        // offered to five of the seven categories.
        templateNames.put(Category.COORDINATOR, new String[] {
            "get-sample-overview", 
            "get-qs-category",
            "get-monitoring-status"
        });
        templateNames.put(Category.SUB_COORDINATOR, new String[] {
            "get-sample-overview", 
            "get-qs-category",
            "get-monitoring-status"
        });
        templateNames.put(Category.DEALER, new String[] {
            "create-slaughter-registration"
        });
        templateNames.put(Category.SLAUGHTERER, new String[] {
            "create-slaughter-registration",
            "delete-slaughter-registration",
            "report-sample-data",
            "get-sample-overview",
            "get-sampling-plan"
        });
        templateNames.put(Category.LABORATORY, new String[] {
        		"report-sample-result",
        		"get-sample-data",
            "get-sample-overview"
        });
    }

	/**
	 * Returns null only for a null category, since every constant has an entry.
	 */
	public static String[] getTemplateNames(Category category) {
        return templateNames.get(category);
    }

    /**
     * Matches name with equals, so a null name throws NullPointerException, and an unmatched name
     * returns an empty list with no name set. The category is not checked against
     * getTemplateNames, so any category can build any template.
     */
    public static RpcPropertyList createTemplate(Category category, String name) {
        RpcPropertyList list = new RpcPropertyList();
        if (name.equals("ping")) { //$NON-NLS-1$
            initPingRequest(list);
        } else if (name.equals("create-slaughter-registration")) { //$NON-NLS-1$
            initCreateSlaughterRegistration(category, list);
        } else if (name.equals("delete-slaughter-registration")) { //$NON-NLS-1$
            initDeleteSlaughterRegistration(list);
        } else if (name.equals("report-sample-data")) { //$NON-NLS-1$
            initReportSampleData(list);
        } else if (name.equals("report-sample-result")) { //$NON-NLS-1$
            initReportSampleResult(list);
        } else if (name.equals("get-sample-data")) { //$NON-NLS-1$
            initGetSampleData(list);
        } else if (name.equals("get-sample-overview")) { //$NON-NLS-1$
            initGetSampleOverview(category, list);
        } else if (name.equals("get-sampling-plan")) { //$NON-NLS-1$
            initGetSamplingPlan(list);
        } else if (name.equals("get-qs-category")) { //$NON-NLS-1$
            initGetQSCategory(category, list);
        } else if (name.equals("get-monitoring-status")) { //$NON-NLS-1$
            initGetMonitoringStatus(list);
        }
        return list;
    }
 
    private static void initPingRequest(RpcPropertyList list) {
        list.setName("ping"); //$NON-NLS-1$
    }

    /**
     * Trace: DEALER gets location-vvvo-number, slaughterer-qpid, slaughter-date and
     * slaughter-animal-count (4 entries). SLAUGHTERER gets the same set with dealer-qpid in place
     * of slaughterer-qpid. Every other category gets both qpid entries, 5 in all.
     */
    private static void initCreateSlaughterRegistration(Category category, RpcPropertyList list) {
        list.setName("create-slaughter-registration"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "location-vvvo-number", "276 00 0 00 001 0001"); //$NON-NLS-1$
        if (category != Category.SLAUGHTERER) ParameterUtils.setParameter(list, "slaughterer-qpid", "12345"); //$NON-NLS-1$
        if (category != Category.DEALER) ParameterUtils.setParameter(list, "dealer-qpid", "12345"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "slaughter-date", "2008-06-15"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "slaughter-animal-count", "42"); //$NON-NLS-1$
    }

    /**
     * A single parameter, the same for every category.
     */
    private static void initDeleteSlaughterRegistration(RpcPropertyList list) {
        list.setName("delete-slaughter-registration"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "registration-id", "42"); //$NON-NLS-1$
    }

    private static void initReportSampleData(RpcPropertyList list) {
        list.setName("report-sample-data"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "location-vvvo-number", "276 00 0 00 001 0001"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "sampling-date", "2008-06-15"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "slaughter-number", "42"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "sample-number", "TEST 223344"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "laboratory-qpid", "12345"); //$NON-NLS-1$
    }

    /**
     * Eight fixed parameters. Numeric-looking values such as result and measured-value are still
     * passed as strings, because setParameter takes String values.
     */
    private static void initReportSampleResult(RpcPropertyList list) {
        list.setName("report-sample-result"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "slaughterer-qpid", "12345"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "sampling-date", "2008-06-10"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "slaughter-number", "42"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "sample-number", "TEST 222333"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "evaluation-date", "2008-06-15"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "result", "1"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "measured-value", "50.7"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "testkit", "2"); //$NON-NLS-1$
    }

    /**
     * Same four parameters for every category.
     */
    private static void initGetSampleData(RpcPropertyList list) {
        list.setName("get-sample-data"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "pending-only", "true"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "start-date", "2008-05-01"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "end-date", "2008-05-31"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "slaughterer-qpid", "12345"); //$NON-NLS-1$
    }

    /**
     * Trace: LABORATORY gets location-vvvo-number, start-date, end-date and slaughterer-qpid.
     * LOCATION gets start-date, end-date, slaughterer-qpid and laboratory-qpid. Any other category
     * except SLAUGHTERER gets all five.
     */
    private static void initGetSampleOverview(Category category, RpcPropertyList list) {
        list.setName("get-sample-overview"); //$NON-NLS-1$
        if (category != Category.LOCATION) ParameterUtils.setParameter(list, "location-vvvo-number", "276 00 0 00 001 0001"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "start-date", "2008-05-01"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "end-date", "2008-05-31"); //$NON-NLS-1$
        if (category != Category.SLAUGHTERER) ParameterUtils.setParameter(list, "slaughterer-qpid", "12345"); //$NON-NLS-1$
        if (category != Category.LABORATORY) ParameterUtils.setParameter(list, "laboratory-qpid", "12345"); //$NON-NLS-1$
    }

    /**
     * Two fixed parameters, independent of category.
     */
    private static void initGetSamplingPlan(RpcPropertyList list) {
        list.setName("get-sampling-plan"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "sampling-date", "2008-06-10"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "list-all", "true"); //$NON-NLS-1$
    }

    /**
     * For LOCATION only the date parameter is set; every other category also gets
     * location-vvvo-number, added first.
     */
    private static void initGetQSCategory(Category category, RpcPropertyList list) {
        list.setName("get-qs-category"); //$NON-NLS-1$
        if (category != Category.LOCATION) ParameterUtils.setParameter(list, "location-vvvo-number", "276 00 0 00 001 0001"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "date", "2008-06-10"); //$NON-NLS-1$
    }

    /**
     * Takes no category, so unlike initGetQSCategory it always includes location-vvvo-number
     * alongside date.
     */
    private static void initGetMonitoringStatus(RpcPropertyList list) {
        list.setName("get-monitoring-status"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "location-vvvo-number", "276 00 0 00 001 0001"); //$NON-NLS-1$
        ParameterUtils.setParameter(list, "date", "2008-06-10"); //$NON-NLS-1$
    }

}
