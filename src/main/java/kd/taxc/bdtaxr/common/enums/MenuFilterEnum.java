/*
 * Ties each pair of entity id and filter key to a prebuilt QFilter, so a menu can look up the
 * extra condition to apply for that entity. Each QFilter is created once when the enum loads, and
 * every caller gets that same object.
 */
package kd.taxc.bdtaxr.common.enums;

import java.util.Arrays;

import kd.bos.orm.query.QFilter;

public enum MenuFilterEnum {

    DEMO("entityId_demo","filterKey_demo", new QFilter("1", "!=", 1)),
    TCVAT_JCSZ("tctb_jtgz_rules", "tcvat_taxtype", new QFilter("taxtype","in", Arrays.asList(1L,6L,19L,20L))),
    TCVAT_JTSX("itp_proviston_item", "tcvat_taxtype", new QFilter("taxtype", "in", Arrays.asList(1L,6L,19L,20L))),
    TCVAT_JTD("itp_proviston_taxes","tcvat_sourcedrafttype",new QFilter("sourcedrafttype", "!=", "一般纳税人差异比对底稿")),
	;

    private String entityId;

    private String filterKey;

    private QFilter filter;

    MenuFilterEnum(String entityId, String filterKey, QFilter filter) {
        this.entityId = entityId;
        this.filterKey = filterKey;
        this.filter = filter;
    }

    public static MenuFilterEnum getEnumByKey(String entityId, String filterKey){
        for(MenuFilterEnum filterEnum : MenuFilterEnum.values()){
            // Both the entity id and the filter key must match exactly, so a null argument never
            // matches and the method returns null instead of throwing.
            if(filterEnum.getEntityId().equals(entityId) && filterEnum.getFilterKey().equals(filterKey)){
                return filterEnum;
            }
        }
        return null;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public QFilter getFilter() {
        return filter;
    }

    /**
     * Replaces the filter on the shared constant, so every later getFilter call in the JVM sees
     * the new one.
     */
    public void setFilter(QFilter filter) {
        this.filter = filter;
    }
}
