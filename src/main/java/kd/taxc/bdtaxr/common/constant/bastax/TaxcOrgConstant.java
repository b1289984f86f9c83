package kd.taxc.bdtaxr.common.constant.bastax;

/**
 * 税务组织
 */
public class TaxcOrgConstant {

    public static final String ENTITYNAME = "bastax_taxorg";

    /**
     * The organisation and its registrations, one entry row per taxation system.
     */
    public static final String QueryFiled = "id,number,name,status,enable,org,org.number,org.name,org.ffirmname,entryentity,"
            + "entryentity.entry_taxationsys,entryentity.entry_status,entryentity.entry_istaxpayer,"
            + "entryentity.entry_taxpayer,entryentity.entry_unifiedsocialcode";
}
