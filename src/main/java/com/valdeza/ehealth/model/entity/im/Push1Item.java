/*
 * Pushed service pack in which the outer class wraps one PackagesBean holding a name, a
 * description and two long ids.
 */
package com.valdeza.ehealth.model.entity.im;

/**
 * Service pack pushed to share.
 */
public class Push1Item {
    public PackagesBean packages;

    public PackagesBean getPackages() {
        return packages;
    }

    /**
     * The pack and the company that offers it.
     */
    public static class PackagesBean {
        public String name, description;
        /**
         * Both ids are longs with no checks; a missing value reads 0 until set.
         */
        public long packDetailsId, serviceCompanyId;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public long getPackDetailsId() {
            return packDetailsId;
        }

        public long getServiceCompanyId() {
            return serviceCompanyId;
        }
    }
}
