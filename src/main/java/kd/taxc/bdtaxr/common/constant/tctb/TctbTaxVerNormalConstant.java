/*
 * Holds the keys of the tctb_tax_ver_normal entity. The header has columns for org, tax type,
 * version, modifier and modify date, and an entryentity collection holds rows of before, after and
 * title content, with code variants.
 */
package kd.taxc.bdtaxr.common.constant.tctb;

public class TctbTaxVerNormalConstant {

    public static final String ENTITYNAME = "tctb_tax_ver_normal";

    public static final String ID = "id";
    public static final String MODIFYDATE = "modifydate";
    public static final String MODIFIER = "modifier";
    public static final String ORG = "org";
    public static final String TAXTYPE = "taxtype";
    public static final String VER = "ver";
    public static final String ENTRYENTITY = "entryentity";
    public static final String ENTRYENTITY_SEQ = "entryentity.seq";
    public static final String ENTRYENTITY_MODIFYCONTEXBEFORECODE = "entryentity.modifycontexbeforecode";
    public static final String ENTRYENTITY_MODIFYCONTEXAFTERCODE = "entryentity.modifycontexaftercode";
    /**
     * Several row fields come in two forms, bare and with the entryentity. prefix;
     * entryentity.modifycontexttitle has no bare form here.
     */
    public static final String MODIFYCONTEXTTITLEYSJBS = "modifycontexttitleysjbs";
    public static final String ENTRYENTITY_MODIFYCONTEXTTITLEYSJBS = "entryentity.modifycontexttitleysjbs";
    public static final String MODIFYCONTEXAFTER = "modifycontexafter";
    public static final String ENTRYENTITY_MODIFYCONTEXAFTER = "entryentity.modifycontexafter";
    public static final String MODIFYCONTEXBEFORE = "modifycontexbefore";
    public static final String ENTRYENTITY_MODIFYCONTEXBEFORE = "entryentity.modifycontexbefore";
    public static final String ENTRYENTITY_MODIFYCONTEXTTITLE = "entryentity.modifycontexttitle";

    /**
     * Header columns, then the entry collection and its seq, then only the prefixed row fields;
     * the three bare keys are not part of it.
     */
    public static final String QueryFiled = "id,modifydate,modifier,org,taxtype,ver," +
            "entryentity,entryentity.seq,entryentity.modifycontexbeforecode,entryentity.modifycontexaftercode," +
            "entryentity.modifycontexttitleysjbs,entryentity.modifycontexafter,entryentity.modifycontexbefore,entryentity.modifycontexttitle";

}
