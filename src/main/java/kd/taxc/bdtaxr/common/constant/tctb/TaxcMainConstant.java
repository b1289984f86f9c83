/*
 * Defines the field names and property paths of the tctb_tax_main entity and joins them into
 * comma-separated field lists for reading its header and its entries. The lists are layered:
 * single names form per-section lists, those form TAXC_MAIN_BASE_INFO_FILED, and the card lists
 * extend that with the categoryentryentity columns, one sub-entry list, or both. Static helpers
 * build QFilter conditions for lookups by tax org, organization number or name, unified social
 * code, orgattr, tax office and taxpayer. Four instance methods map entry field names to localized
 * labels, and class initialization collects the keys of three of them into allEntityRelateFields.
 */
package kd.taxc.bdtaxr.common.constant.tctb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * Every member except the four label getters is static. The static block creates instances only to
 * reach those getters, which read no instance state and build a new map on every call.
 */
public class TaxcMainConstant {
    /**
     * ENTITYNAME, ID and the TAXTYPE_ codes are not final, so they are not compile-time constants.
     * Other code reads their current value at run time. Any composite built from them, such as
     * BASE_FILEDS or categoryentryentity.fcs, keeps the value they held when this class was
     * initialized.
     */
    public static String ENTITYNAME = "tctb_tax_main";
    public static String ID = "id";
    /**
     * Tax-type codes. Several of them, such as addcswhjss, fcs and cztdsys, are reused below as
     * column names inside categoryentryentity.
     */
    public static String TAXTYPE_QYSDS = "qysds";
    public static String TAXTYPE_YHS = "yhs";
    public static String TAXTYPE_FJSF = "fjsf";
    public static String TAXTYPE_ADDCSWHJSS = "addcswhjss";
    public static String TAXTYPE_ADDJYFFJ = "addjyffj";
    public static String TAXTYPE_ADDDFJYFFJ = "adddfjyffj";
    public static String TAXTYPE_FCSCZTDSYS = "fcscztdsys";
    public static String TAXTYPE_FCS = "fcs";
    public static String TAXTYPE_CZTDSYS = "cztdsys";
    public static String TAXTYPE_XFS = "xfs";
    /**
     * TAXTYPE_HJBHS and TAXTYPE_SZYS hold the same text as the final TAX_CATEGORY_HJBHS and
     * TAX_CATEGORY_SZYS below, so comparing against either pair gives the same result while
     * neither is reassigned.
     */
    public static String TAXTYPE_HJBHS = "hjbhs";
    public static String TAXTYPE_SZYS = "szys";
    public static String TAXTYPE_QTSF = "qtsf";
    public static String TAXTYPE_TDZZS = "tdzzs";
    /**
     * 增值税常量
     */
    public static String TAXTYPE_ZZS = "zzs";
    /**
     * Unlike the codes above, this one is final with a literal value, so the compiler inlines it
     * into referencing classes. Changing it requires recompiling those callers.
     */
    public static final String TAXTYPE_ZYS = "zys";
    /**
     * 环境保护税独有常量
     */
    public static final String TAX_CATEGORY_HJBHS = "hjbhs";
    /**
     * 水资源税独有常量
     */
    public static final String TAX_CATEGORY_SZYS = "szys";

    /**
     * 征收方式独有常量
     */
    public static final String LEVY_TYPE_CZZS = "czzs";
    public static final String LEVY_TYPE_HDZS = "hdzs";

    /**
     * 征收方式独有常量
     */
    public static final String LEVY_TYPE_AQHZ = "aqhz";

    /**
     * 申报期限独有常量
     */
    public static final String TAX_DEADLINE_AYSB = "aysb";
    public static final String TAX_DEADLINE_AJSB = "ajsb";

    public static final String TAX_DEADLINE_ACSB = "acsb";

    /**
     * Bare column names inside categoryentryentity. They are joined with the entry name below to
     * form CATEGORYENTRYENTITY_TAXTYPE and CATEGORYENTRYENTITY_TAXPAYERTYPE.
     */
    public static final String FIELD_TAX_TYPE = "taxtype";
    public static final String FIELD_TAXPAYER_TYPE = "taxpayertype";

    private static final String CREATOR = "creator";
    private static final String MODIFIER = "modifier";
    private static final String CREATETIME = "createtime";
    private static final String MODIFYTIME = "modifytime";
    private static final String BILLNO = "billno";
    /**
     * TAXORG is a reference on the header. Dotted paths such as taxorg.org.number and
     * taxorg.entryentity.entry_status reach through it to the organization and to the tax org's
     * own entry rows.
     */
    public static final String TAXORG = "taxorg";
    /**
     * ORG is the header field orgid. ORGID further down is the path taxorg.org.id through the tax
     * org. They are different properties despite the similar names.
     */
    public static final String ORG = "orgid";
    /**
     * The name entryentity is also used as ENTRYENTITY for this record's bank-account rows. In a
     * path, only the taxorg. prefix tells the tax org's entry apart from this record's own entry.
     */
    public static final String TAXORG_ENTRY = "entryentity";
    private static final String TAXPAYER = "entry_taxpayer";
    public static final String ISTAXPAYER = "entry_istaxpayer";
    public static final String UNIFIEDSOCIALCODE = "entry_unifiedsocialcode";
    public static final String TAXORG_UNIFIEDSOCIALCODE = "taxorg.entryentity.entry_unifiedsocialcode";
    public static final String ENTRY_TAXATIONSYS = "entry_taxationsys";
    public static final String ENTRY_STATUS = "entry_status";
    /**
     * The .id suffix addresses the primary key of the referenced record rather than the reference
     * itself, as TAXATIONSYS_ID and HWSTAXTYPE_ID do too.
     */
    public static final String ENTRY_TAXATIONSYS_ID = "entry_taxationsys.id";
    public static final String TAXATIONSYS = "taxationsys";
    public static final String TAXATIONSYS_ID = "taxationsys.id";
    public static final String BILLSTATUS = "billstatus";
    /**
     * STATUS is the status on the tax org's entry rows, not this record's BILLSTATUS. Both go into
     * BASE_FILEDS.
     */
    public static final String STATUS = "taxorg.entryentity.entry_status";
    /**
     * Resolves at class load to id,billstatus,taxorg.entryentity.entry_status,taxorg. Because ID
     * is not final, the string is built at run time rather than inlined.
     */
    public static final String BASE_FILEDS = ID+","+ BILLSTATUS+","+ STATUS+","+TAXORG;

    public static final String TAXPAYER_TYPE_YBNSR = "ybnsr";
    public static final String TAXPAYER_TYPE_XGMNSR = "xgmnsr";
    public static final String MAIN_COMPANY = "maincompany";
    /**
     * ORGID, ORGNUMBER and ORGNAME reach the organization through the taxorg reference.
     * orgNumQFilter and orgNameQfillter match on the last two.
     */
    public static final String ORGID = "taxorg.org.id";
    public static final String ORGNUMBER = "taxorg.org.number";
    public static final String ORGNAME = "taxorg.org.name";
    public static final String TAXORG_TAXPAYER = "taxorg.entryentity.entry_taxpayer";
    public static final String ACCOUNTINGSTANDARDS = "accountingstandards";
    private static final String NEWRULE = "newrule";
    public static final String TAXOFFICE = "taxoffice";
    public static final String QHCLIQUE = "qhclique";
    public static final String TRAS = "tras";
    public static final String FINANCIALSTATEMENT = "financialstatement";
    public static final String FINANCETAXPERIOD = "financetaxperiod";
    public static final String REGISTERPLACE = "registerplace";
    public static final String TAXJURISDICTION = "taxjurisdiction";
    public static final String ACCTCUSTOMER = "acctcustomer";
    public static final String ACCTSUPPLIER = "acctsupplier";
    public static final String DEVELOPMENT = "development";
    public static final String ASSETS = "assets";
    public static final String PURCHASE = "purchase";
    public static final String MANUFACTURE = "manufacture";
    public static final String SALES = "sales";
    public static final String AMSSERVICE = "amsservice";
    public static final String LABOR = "labor";
    public static final String INTERNALFINANCE = "internalfinance";
    public static final String FINANCIALSERVICE = "financialservice";
    public static final String INSURE = "insure";
    public static final String INSTRUMENT = "instrument";
    public static final String OTHERBUSINESS = "otherbusiness";
    public static final String BUSINESSREMARK = "businessremark";
    /**
     * Final and built only from final literals, so it is a compile-time constant. It holds the
     * thirteen business-scope columns from development to businessremark, comma-separated with no
     * spaces.
     */
    public static final String TAXC_BUSINESSINFO_FIELD = DEVELOPMENT + "," + ASSETS + "," + PURCHASE + ","
            + MANUFACTURE + "," + SALES + "," + AMSSERVICE + "," + LABOR + "," + INTERNALFINANCE + ","
            + FINANCIALSERVICE + "," + INSURE + "," + INSTRUMENT + "," + OTHERBUSINESS + "," + BUSINESSREMARK;

    /**
     * Shares the value enable with CATEGORYENTRYENTITY_ENABLE_SINGLE. CATEGORYENTRYENTITY_ENABLE
     * is built from this constant.
     */
    public static final String CARD_ENABLE = "enable";

    /**
     * Twenty-one header fields for the organization side of the record, including the four in
     * BASE_FILEDS. It mixes bare header names with dotted taxorg paths, and it is the first
     * segment of TAXC_MAIN_BASE_INFO_FILED, so any field added here reaches every card list.
     */
    public static String TAXC_ORG_MAIN_FILED =  ID+","+ BILLSTATUS+","+ STATUS+","+ORGID+","+TAXORG+","+ORGNUMBER+","+ORGNAME
            +","+ACCOUNTINGSTANDARDS+","+NEWRULE+","+TAXOFFICE+","+QHCLIQUE+","+TRAS+","+FINANCIALSTATEMENT+","
            +FINANCETAXPERIOD+","+TAXATIONSYS+","+ORG+","+MAIN_COMPANY+","+REGISTERPLACE+","+TAXJURISDICTION+","+ACCTCUSTOMER+","+ACCTSUPPLIER;

    public static final String REGISTERTYPE = "registertype";
    public static final String REGISTEREDCURRENCY = "registeredcurrency";
    public static final String REGISTEREDCAPITAL = "registeredcapital";
    public static final String REGISTERTIME = "registertime";
    public static final String CODEANDNAME = "codeandname";
    public static final String REGISTERADDRESS = "registeraddress";
    public static final String REGISTERADDRDETAIL = "registeraddrdetail";
    public static final String ACTUALADDRESS = "actualaddress";
    public static final String ACTUALADDRDETAIL = "actualaddrdetail";
    public static final String LEGALPEOPLE = "legalpeople";
    public static final String CONTACTINFORMATION = "contactinformation";
    public static final String REGULATEDAREAS = "regulatedareas";
    /**
     * Addresses the fbasedataid column under orgattr. orgattrQFilter compares this path with Long
     * ids.
     */
    public static final String ORGATTR = "orgattr.fbasedataid";
    public static final String REGISTERNUMBER = "registernumber";
    public static final String REGISTERASSETS = "registerassets";
    public static final String RESTRICTBANINDUSTRY = "restrictbanindustry";
    public static final String BASEREGISTERADDRESS = "baseregisteraddress";
    public static final String ENTIRYTYPE = "entitytype";
	public static final String BUSINESSSCOP = "businessscop";

    /**
     * Private and non-final. Within this class it feeds only TAXC_MAIN_BASE_INFO_FILED, whose
     * value is fixed when the class initializes, so reassigning this string later would not change
     * that list.
     */
    private static String TAXC_MAIN_INFO_FILED = REGISTERTYPE+","+REGISTEREDCURRENCY+","+REGISTEREDCAPITAL+","+REGISTERTIME+","+CODEANDNAME+","
            +REGISTERADDRESS+","+REGISTERADDRDETAIL+","+ACTUALADDRESS+","+ACTUALADDRDETAIL+","+LEGALPEOPLE+","+CONTACTINFORMATION+","+REGULATEDAREAS+","
            +ORGATTR+","+REGISTERNUMBER+","+REGISTERASSETS+","+RESTRICTBANINDUSTRY+","+BASEREGISTERADDRESS+","+ENTIRYTYPE+","+BUSINESSSCOP;

    private static final String RETIREDSOLDIERS = "retiredsoldiers";
    private static final String KEYGROUP = "keygroup";
    private static final String ARMYRELATIVES = "armyrelatives";
    private static final String MILITARYCADRES = "militarycadres";
    private static final String OTHERS = "others";
    /**
     * Five private columns joined the same way. It is likewise consumed only by
     * TAXC_MAIN_BASE_INFO_FILED.
     */
    private static String TAXC_MAIN_OTHER_FILED = RETIREDSOLDIERS+","+KEYGROUP+","+ARMYRELATIVES+","+MILITARYCADRES+","+OTHERS;

    /**
     * The tax-type entry. The _SINGLE constants are bare column names for reading a row directly,
     * while the prefixed constants are the categoryentryentity.column paths used in the field
     * lists.
     */
    public static final String CATEGORYENTRYENTITY = "categoryentryentity";
    public static final String CATEGORYENTRYENTITY_TAXTYPE_SINGLE = "taxtype";
    public static final String CATEGORYENTRYENTITY_ENABLE_SINGLE = "enable";
    private static final String CATEGORYENTRYENTITY_SEQ = CATEGORYENTRYENTITY + ".seq";
    public static final String CATEGORYENTRYENTITY_TAXTYPE = CATEGORYENTRYENTITY + "."+FIELD_TAX_TYPE;
    private static final String CATEGORYENTRYENTITY_LEVYTYPE = CATEGORYENTRYENTITY + ".levytype";
    private static final String CATEGORYENTRYENTITY_DEADLINE = CATEGORYENTRYENTITY + ".deadline";
    private static final String CATEGORYENTRYENTITY_TAXPAYERTYPE = CATEGORYENTRYENTITY + "."+FIELD_TAXPAYER_TYPE;
    public static final String CATEGORYENTRYENTITY_ENABLE = CATEGORYENTRYENTITY + "."+CARD_ENABLE;
    private static final String CATEGORYENTRYENTITY_BACKGROUNDPIC = CATEGORYENTRYENTITY + ".backgroundpic";

    /**
     * Surcharge columns on the same row, named by reusing the TAXTYPE_ codes, for example
     * categoryentryentity.addcswhjss. The cswhjssenable, jyffjenable and dfjyffjenable flags below
     * sit beside them on that row.
     */
    public static final String CATEGORYENTRYENTITY_ADDCSWHJSS = CATEGORYENTRYENTITY + "."+TAXTYPE_ADDCSWHJSS;
    public static final String CATEGORYENTRYENTITY_ADDJYFFJ = CATEGORYENTRYENTITY + "."+TAXTYPE_ADDJYFFJ;
    public static final String CATEGORYENTRYENTITY_ADDDFJYFFJ = CATEGORYENTRYENTITY + "."+TAXTYPE_ADDDFJYFFJ;
    private static final String CATEGORYENTRYENTITY_ORGPLACE = CATEGORYENTRYENTITY + ".orgplace";

    public static final String CATEGORYENTRYENTITY_CSWHJSSENABLE = CATEGORYENTRYENTITY + ".cswhjssenable";
    public static final String CATEGORYENTRYENTITY_JYFFJENABLE = CATEGORYENTRYENTITY + ".jyffjenable";
    public static final String CATEGORYENTRYENTITY_DFJYFFJENABLE = CATEGORYENTRYENTITY + ".dfjyffjenable";
    public static final String CSWHJSSENABLE = "cswhjssenable";
    public static final String JYFFJENABLE = "jyffjenable";
    public static final String DFJYFFJENABLE = "dfjyffjenable";

    /**
     * The same pattern for fcs and cztdsys: a column named after each code plus an fcsenable or
     * cztdsysenable flag, each available both prefixed and bare.
     */
    public static final String CATEGORYENTRYENTITY_FCS = CATEGORYENTRYENTITY + "."+TAXTYPE_FCS;
    public static final String CATEGORYENTRYENTITY_CZTDSYS = CATEGORYENTRYENTITY + "."+TAXTYPE_CZTDSYS;
    public static final String CATEGORYENTRYENTITY_FCSENABLE = CATEGORYENTRYENTITY + ".fcsenable";
    public static final String CATEGORYENTRYENTITY_CZTDSYSENABLE = CATEGORYENTRYENTITY + ".cztdsysenable";
    public static final String FCSENABLE = "fcsenable";
    public static final String CZTDSYSENABLE = "cztdsysenable";

    private static final String CATEGORYENTRYENTITY_TAXSTARTDATE = CATEGORYENTRYENTITY + ".taxstartdate";
    private static final String CATEGORYENTRYENTITY_TAXENDDATE = CATEGORYENTRYENTITY + ".taxenddate";
    private static final String CATEGORYENTRYENTITY_PRIMARYKEY = CATEGORYENTRYENTITY + ".primarykey";
    private static final String CATEGORYENTRYENTITY_RESIDENTTYPE= CATEGORYENTRYENTITY + ".residenttype";
    public static final String CATEGORYENTRYENTITY_FARMDEDUCTTYPE= CATEGORYENTRYENTITY + ".farmdeducttype";
    public static final String CATEGORYENTRYENTITY_APPROVEDCOLLECTIONMETHOD= CATEGORYENTRYENTITY + ".approvedcollectionmethod";
    public static final String CATEGORYENTRYENTITY_TAXABLEINCOMETAXRATE = CATEGORYENTRYENTITY + ".taxableincometaxrate";
    public static final String CATEGORYENTRYENTITY_QSYFDATE = CATEGORYENTRYENTITY + ".qsyfdate";
    private static final String CATEGORYENTRYENTITY_DECLAREPERIOD = CATEGORYENTRYENTITY + ".declareperiod";
    private static final String CATEGORYENTRYENTITY_SUBMISSIONFORM = CATEGORYENTRYENTITY + ".submissionform";

    /**
     * Twenty-seven categoryentryentity paths, including seq, for the flags, levy type, deadline,
     * taxpayer type, surcharges, dates and declaration settings. All card lists except the hws
     * variant append it.
     */
    public static final String TAXTYPE_FILEDS = CATEGORYENTRYENTITY_ENABLE+","+CATEGORYENTRYENTITY_TAXTYPE+","+CATEGORYENTRYENTITY_LEVYTYPE+","
            +CATEGORYENTRYENTITY_CSWHJSSENABLE+","+CATEGORYENTRYENTITY_JYFFJENABLE+","+CATEGORYENTRYENTITY_DFJYFFJENABLE+","+CATEGORYENTRYENTITY_FCSENABLE+","+CATEGORYENTRYENTITY_CZTDSYSENABLE+","
            +CATEGORYENTRYENTITY_DEADLINE+","+CATEGORYENTRYENTITY_TAXPAYERTYPE+","
            +CATEGORYENTRYENTITY_ADDCSWHJSS+","+CATEGORYENTRYENTITY_ADDJYFFJ+","+CATEGORYENTRYENTITY_ADDDFJYFFJ+","+CATEGORYENTRYENTITY_ORGPLACE+","
            +CATEGORYENTRYENTITY_FCS+","+CATEGORYENTRYENTITY_CZTDSYS+","
            +CATEGORYENTRYENTITY_TAXSTARTDATE+","+CATEGORYENTRYENTITY_TAXENDDATE+","+CATEGORYENTRYENTITY_PRIMARYKEY+","+CATEGORYENTRYENTITY_RESIDENTTYPE+","+CATEGORYENTRYENTITY_FARMDEDUCTTYPE+","+CATEGORYENTRYENTITY_APPROVEDCOLLECTIONMETHOD+","+CATEGORYENTRYENTITY_TAXABLEINCOMETAXRATE+","+CATEGORYENTRYENTITY_QSYFDATE+","
            +CATEGORYENTRYENTITY_SEQ+","+CATEGORYENTRYENTITY_DECLAREPERIOD+","+CATEGORYENTRYENTITY_SUBMISSIONFORM;

    //印花税
    private static final String YHSENTITY = "yhsentity";
    /**
     * Sub-entry yhsentity. Every path is private, so its columns reach other code only through
     * TAXC_MAIN_CARD_FILED_YHS.
     */
    private static final String YHSENTITY_SEQ = YHSENTITY+".seq";
    private static final String YHSENTITY_TAXRATE = YHSENTITY+".taxrate";
    private static final String YHSENTITY_PERIOD = YHSENTITY+".period";
    private static final String YHSENTITY_HDRATE = YHSENTITY+".hdrate";
    private static final String YHSENTITY_HDSTARTDATE = YHSENTITY+".hdstartdate";
    private static final String YHSENTITY_HDENDDATE = YHSENTITY+".hdenddate";
    private static final String YHSENTITY_ISVERIFY = YHSENTITY+".isverify";
    private static final String YHSENTITY_EFFECTIVEDATE = YHSENTITY+".effectivedate";
    private static final String YHSENTITY_EXPIRYDATE = YHSENTITY+".expirydate";
    private static final String YHSENTITY_DECLARETYPE = YHSENTITY+".declaretype";
    /**
     * Lists the bare entry name first, then ten columns including seq. TAXC_MAIN_CARD_FILED_YHS is
     * the only list that appends it.
     */
    private static String CATEGORY_YHS_FILED = YHSENTITY+","+YHSENTITY_TAXRATE+","
            +YHSENTITY_PERIOD+","+YHSENTITY_HDRATE+","+YHSENTITY_HDSTARTDATE+","+YHSENTITY_HDENDDATE+","
            +YHSENTITY_ISVERIFY+","+YHSENTITY_EFFECTIVEDATE+","+YHSENTITY_EXPIRYDATE+","+YHSENTITY_DECLARETYPE+","+YHSENTITY_SEQ;

    //消费税
    private static final String XFSENTITY = "xfsentity";
    /**
     * Sub-entry xfsentity. Most of its column names repeat the xfs prefix, for example
     * xfsentity.xfstaxrate.
     */
    private static final String XFSENTITY_SEQ = XFSENTITY+".seq";
    private static final String XFSENTITY_XFSTAXRATE = XFSENTITY+".xfstaxrate";
    private static final String XFSENTITY_XFSPERIOD = XFSENTITY+".xfsperiod";
    private static final String XFSENTITY_XFSSTARTDATE = XFSENTITY+".xfsstartdate";
    private static final String XFSENTITY_XFSENDDATE = XFSENTITY+".xfsenddate";
    private static final String XFSENTITY_XFSTAXITEMRATE = XFSENTITY+".xfstaxitemrate";
    private static final String XFSENTITY_TAXPOINT = XFSENTITY+".taxpoint";
    /**
     * The entry name plus seven columns, appended only by TAXC_MAIN_CARD_FILED_XFS.
     */
    private static String CATEGORY_XFS_FILED = XFSENTITY+","+XFSENTITY_XFSTAXRATE+","+XFSENTITY_XFSPERIOD+","
            +XFSENTITY_XFSSTARTDATE+","+XFSENTITY_XFSENDDATE+","+XFSENTITY_XFSTAXITEMRATE+","+XFSENTITY_TAXPOINT+","+XFSENTITY_SEQ;

    //环境保护税
    private static final String HJBHSENTITY = "hjbhsentity";
    /**
     * Sub-entry hjbhsentity. Its columns carry an hjbhs_ prefix inside the entry, for example
     * hjbhsentity.hjbhs_startdate.
     */
    private static final String HJBHSENTITY_SEQ = HJBHSENTITY+".seq";
    private static final String HJBHSENTITY_HJBHS_STARTDATE = HJBHSENTITY+".hjbhs_startdate";
    private static final String HJBHSENTITY_HJBHS_ENDDATE = HJBHSENTITY+".hjbhs_enddate";
    private static final String HJBHSENTITY_HJBHS_SHLJJZCLCS = HJBHSENTITY+".hjbhs_shljjzclcs";
    private static final String HJBHSENTITY_HJBHS_ACSB = HJBHSENTITY+".hjbhs_acsb";
    private static final String HJBHSENTITY_HJBHS_CSHYGC = HJBHSENTITY+".hjbhs_cshygc";
    private static final String HJBHSENTITY_HJBHS_CXWSJZCLCS = HJBHSENTITY+".hjbhs_cxwsjzclcs";
    private static final String HJBHSENTITY_HJBHS_POLLUTANTTYPE = HJBHSENTITY+".hjbhs_pollutanttype";
    private static final String HJBHSENTITY_HJBHS_NUMBER = HJBHSENTITY+".hjbhs_number";
    private static final String HJBHSENTITY_HJBHS_REMARK = HJBHSENTITY+".hjbhs_remark";
    /**
     * The entry name plus ten columns including seq, appended only by TAXC_MAIN_CARD_FILED_HJBHS.
     */
    private static String CATEGORY_HJBH_FILED = HJBHSENTITY+","+HJBHSENTITY_HJBHS_STARTDATE+","+HJBHSENTITY_HJBHS_ENDDATE+","
            +HJBHSENTITY_HJBHS_SHLJJZCLCS+","+HJBHSENTITY_HJBHS_ACSB+","+HJBHSENTITY_HJBHS_CSHYGC+","+HJBHSENTITY_HJBHS_CXWSJZCLCS+","
            +HJBHSENTITY_HJBHS_POLLUTANTTYPE+","+HJBHSENTITY_HJBHS_NUMBER+","+HJBHSENTITY_HJBHS_REMARK+","+HJBHSENTITY_SEQ;

    //其他税费
    private static final String QTSFENTITY = "qtsfentity";
    /**
     * Sub-entry qtsfentity. It is built the same way as the other tax-type entries: private paths
     * of the form qtsfentity.column.
     */
    private static final String QTSFENTITY_SEQ = QTSFENTITY+".seq";
    private static final String QTSFENTITY_COLLECTRATE = QTSFENTITY+".collectrate";
    private static final String QTSFENTITY_TAXPERIOD = QTSFENTITY+".taxperiod";
    private static final String QTSFENTITY_AMOUNTRATE = QTSFENTITY+".amountrate";
    private static final String QTSFENTITY_EFFECTIVESTART = QTSFENTITY+".effectivestart";
    private static final String QTSFENTITY_EFFECTIVEEND = QTSFENTITY+".effectiveend";
    private static final String QTSFENTITY_COLLECTSUBRATE = QTSFENTITY+".collectsubrate";
    private static final String QTSFENTITY_COLLECTITEM = QTSFENTITY+".collectitem";
    /**
     * The entry name plus eight columns, appended only by TAXC_MAIN_CARD_FILED_QTSF.
     */
    private static String CATEGORY_QTSF_FILED = QTSFENTITY+","+QTSFENTITY_COLLECTRATE+","+QTSFENTITY_TAXPERIOD+","
            +QTSFENTITY_AMOUNTRATE+","+QTSFENTITY_EFFECTIVESTART+","+QTSFENTITY_EFFECTIVEEND+","+QTSFENTITY_COLLECTSUBRATE+","
            +QTSFENTITY_COLLECTITEM+","+QTSFENTITY_SEQ;

    //海外税种
    public static final String HWSENTRYENTITY = "hwsentryentity";
    /**
     * Public prefixed paths for hwsentryentity, alongside bare names such as HWSTAXTYPE and
     * HWSENABLE. The .id, .number and .name forms of hwstaxarea address fields of the referenced
     * tax-area record.
     */
    public static final String HWSENTRYENTITY_SEQ = HWSENTRYENTITY+".seq";
    public static final String HWSENTRYENTITY_HWSTAXTYPE = HWSENTRYENTITY+".hwstaxtype";
    public static final String HWSENTRYENTITY_HWSDEADLINE = HWSENTRYENTITY+".hwsdeadline";
    public static final String HWSENTRYENTITY_HWSENABLE = HWSENTRYENTITY+".hwsenable";
    public static final String HWSTAXTYPE = "hwstaxtype";
    public static final String HWSTAXTYPE_ID = "hwstaxtype.id";
    public static final String HWSDEADLINE = "hwsdeadline";
    public static final String HWSENABLE = "hwsenable";
    public static final String HWSTAXAREA = "hwstaxarea";
    public static final String HWSTAXAREA_ID = "hwstaxarea.id";
    public static final String HWSTAXAREA_NUMBER = "hwstaxarea.number";
    public static final String HWSTAXAREA_NAME = "hwstaxarea.name";
    /**
     * Used by TAXC_MAIN_CARD_FILED_HWS and TAXC_MAIN_TAXPAYER_MUST_INPUT. Besides the entry name
     * and its four prefixed paths, it adds hwstaxarea and hwsenable without the entry prefix.
     */
    private static String CATEGORY_HWS_FILED = HWSENTRYENTITY+","+HWSENTRYENTITY_HWSTAXTYPE+","+HWSENTRYENTITY_HWSDEADLINE+","
            +HWSENTRYENTITY_HWSENABLE+","+HWSENTRYENTITY_SEQ+","+HWSTAXAREA+","+HWSENABLE;

    /**
     * 税收优惠
     */
    private static final String APITUDEENTRYENTITY = "apitudeentryentity";
    /**
     * The entry name is private, but the column paths and the joined list are public and final, so
     * other code can select just this entry.
     */
    public static final String APITUDEENTRYENTITY_SEQ = APITUDEENTRYENTITY+".seq";
    public static final String APITUDEENTRYENTITY_APITUDESTARTDATE = APITUDEENTRYENTITY+".apitudestartdate";
    public static final String APITUDEENTRYENTITY_APITUDEENDDATE = APITUDEENTRYENTITY+".apitudeenddate";
    public static final String APITUDEENTRYENTITY_APITUDETYPE = APITUDEENTRYENTITY+".apitudetype";
    public static final String APITUDEENTRYENTITY_PROFITMYEAR = APITUDEENTRYENTITY+".profitmyear";
    public static final String APITUDEENTRYENTITY_YXSY = APITUDEENTRYENTITY+".yxsy";
    public static final String APITUDEENTRYENTITY_COMPANYTYPE = APITUDEENTRYENTITY+".companytype";
    public static final String APITUDEENTRYENTITY_PROFITTYPE = APITUDEENTRYENTITY+".profittype";
    public static final String APITUDEENTRYENTITY_SHANGHAI = APITUDEENTRYENTITY+".shanghai";
    public static final String APITUDEENTRYENTITY_ISSUEDATE = APITUDEENTRYENTITY+".issuedate";
    public static final String APITUDEENTRYENTITY_CERTIFICATENO = APITUDEENTRYENTITY+".certificateno";
    /**
     * The entry name plus eleven columns, seq first. It is one of the five entry lists inside
     * TAXC_MAIN_BASE_INFO_FILED.
     */
    public static final String APITUDEENTRYENTITY_FILEDS = APITUDEENTRYENTITY+","+APITUDEENTRYENTITY_SEQ+","+APITUDEENTRYENTITY_APITUDESTARTDATE+","
            + APITUDEENTRYENTITY_APITUDEENDDATE+","+APITUDEENTRYENTITY_APITUDETYPE+","+APITUDEENTRYENTITY_CERTIFICATENO+","
            + APITUDEENTRYENTITY_COMPANYTYPE+","+APITUDEENTRYENTITY_ISSUEDATE+","+APITUDEENTRYENTITY_PROFITMYEAR+","+APITUDEENTRYENTITY_PROFITTYPE+","
            + APITUDEENTRYENTITY_SHANGHAI+","+APITUDEENTRYENTITY_YXSY;

    /**
     * 纳税信用信息
     */
    private static final String TAXCREDITRATING = "taxcreditrating";
    /**
     * Follows the apitudeentryentity pattern: a private entry name with public
     * taxcreditrating.column paths.
     */
    public static final String TAXCREDITRATING_SEQ = TAXCREDITRATING+".seq";
    public static final String TAXCREDITRATING_YEAR = TAXCREDITRATING+".year";
    public static final String TAXCREDITRATING_CREDITLEVEL = TAXCREDITRATING+".creditlevel";
    public static final String TAXCREDITRATING_RATINGSCORE = TAXCREDITRATING+".ratingscore";
    public static final String TAXCREDITRATING_REMARK = TAXCREDITRATING+".remark";
    /**
     * The entry name plus five columns. The order here differs from the declaration order, which
     * is harmless because the list is just names joined by commas.
     */
    public static final String TAXCREDITRATING_FILEDS = TAXCREDITRATING+","+TAXCREDITRATING_CREDITLEVEL+","+TAXCREDITRATING_RATINGSCORE+","
            + TAXCREDITRATING_REMARK+","+TAXCREDITRATING_SEQ+","+TAXCREDITRATING_YEAR;
    
    /**
     * 主要人员
     */
    private static final String PERSONALINFORMATION = "personalinformation";
    /**
     * A private entry name with public personalinformation.column paths, following the same
     * pattern.
     */
    public static final String PERSONALINFORMATION_SEQ = PERSONALINFORMATION+".seq";
    public static final String PERSONALINFORMATION_FIXEDTELEPHONE = PERSONALINFORMATION+".fixedtelephone";
    public static final String PERSONALINFORMATION_POSITION = PERSONALINFORMATION+".position";
    public static final String PERSONALINFORMATION_FULLNAME = PERSONALINFORMATION+".fullname";
    public static final String PERSONALINFORMATION_MOBILEPHONE = PERSONALINFORMATION+".mobilephone";
    public static final String PERSONALINFORMATION_MAIL = PERSONALINFORMATION+".mail";
    public static final String PERSONALINFORMATION_TEXTFIELD = PERSONALINFORMATION+".textfield";
    /**
     * The entry name plus seven columns including seq.
     */
    public static final String PERSONALINFORMATION_FILEDS = PERSONALINFORMATION+","+PERSONALINFORMATION_FIXEDTELEPHONE+","+PERSONALINFORMATION_FULLNAME+","
            + PERSONALINFORMATION_MAIL+","+PERSONALINFORMATION_MOBILEPHONE+","+PERSONALINFORMATION_POSITION+","+PERSONALINFORMATION_SEQ+","+PERSONALINFORMATION_TEXTFIELD;
    
    /**
     * 银行账户
     */
    public static final String ENTRYENTITY = "entryentity";
    /**
     * This record's own entryentity, not the tax org's. The six non-seq columns are exactly the
     * keys labeled by getBankInfoFields.
     */
    public static final String ENTRYENTITY_SEQ = ENTRYENTITY + ".seq";
    public static final String ENTRYENTITY_BANKACCT = ENTRYENTITY+".bankacct";
    public static final String ENTRYENTITY_ACCTNAME = ENTRYENTITY+".acctname";
    public static final String ENTRYENTITY_BANKNAME = ENTRYENTITY+".bankname";
    public static final String ENTRYENTITY_OPENDATE = ENTRYENTITY+".opendate";
    public static final String ENTRYENTITY_TAXACCT = ENTRYENTITY+".taxacct";
    public static final String ENTRYENTITY_TRIPLEAGGREMENT = ENTRYENTITY+".tripleaggrement";
    /**
     * The entry name plus seven columns. It is already part of TAXC_MAIN_BASE_INFO_FILED through
     * the concatenation below.
     */
    public static final String ENTRYENTITY_FILEDS = ENTRYENTITY+","+ENTRYENTITY_ACCTNAME+","+ENTRYENTITY_BANKACCT+","
            + ENTRYENTITY_BANKNAME+","+ENTRYENTITY_OPENDATE+","+ENTRYENTITY_SEQ+","+ENTRYENTITY_TAXACCT+","+ENTRYENTITY_TRIPLEAGGREMENT;

    /**
     * 主要投资者信息
     */
    public static final String ENTRYENTITY1 = "entryentity1";
    /**
     * entryentity1 paths. name, fidtype, idnumber, investrate and nationality are the keys labeled
     * by getShareHolderFields.
     */
    public static final String ENTRYENTITY1_SEQ = ENTRYENTITY1+".seq";
    public static final String ENTRYENTITY1_NAME = ENTRYENTITY1+".name";
    public static final String ENTRYENTITY1_FIDTYPE = ENTRYENTITY1+".fidtype";
    public static final String ENTRYENTITY1_IDNUMBER = ENTRYENTITY1+".idnumber";
    public static final String ENTRYENTITY1_INVESTRATE = ENTRYENTITY1+".investrate";
    public static final String ENTRYENTITY1_TYPE = ENTRYENTITY1+".type";
    public static final String ENTRYENTITY1_STARTDATE = ENTRYENTITY1+".startdate";
    public static final String ENTRYENTITY1_INSTO = ENTRYENTITY1+".insto";
    public static final String ENTRYENTITY1_NATIONALITY = ENTRYENTITY1+".nationality";
    /**
     * The entry name plus nine columns including seq, in an order that differs from the
     * declarations.
     */
    public static final String ENTRYENTITY1_FILEDS = ENTRYENTITY1+","+ENTRYENTITY1_SEQ+","+ENTRYENTITY1_NAME+","+ENTRYENTITY1_FIDTYPE+","
            + ENTRYENTITY1_IDNUMBER+","+ENTRYENTITY1_INVESTRATE+","+ENTRYENTITY1_TYPE+","+ENTRYENTITY1_STARTDATE+","
            + ENTRYENTITY1_INSTO+","+ENTRYENTITY1_NATIONALITY;

    /**
     * Joins the organization header, registration, other and business-scope lists with the
     * apitudeentryentity, taxcreditrating, personalinformation, entryentity and entryentity1
     * lists. Every card list below starts with this string, so it must be declared after all of
     * its parts; a simple-name forward reference in a static initializer does not compile.
     */
    public static String TAXC_MAIN_BASE_INFO_FILED = TAXC_ORG_MAIN_FILED+","+TAXC_MAIN_INFO_FILED
            +","+TAXC_MAIN_OTHER_FILED+","+TAXC_BUSINESSINFO_FIELD+","+APITUDEENTRYENTITY_FILEDS+","+TAXCREDITRATING_FILEDS+","
            +PERSONALINFORMATION_FILEDS+","+ENTRYENTITY_FILEDS+","+ENTRYENTITY1_FILEDS;


    /**
     * The card lists differ only in their tail: the categoryentryentity columns, plus for yhs,
     * xfs, hjbhs or qtsf that tax type's own sub-entry list.
     */
    public static String TAXC_MAIN_CARD_FILED = TAXC_MAIN_BASE_INFO_FILED + "," + TAXTYPE_FILEDS;
    public static String TAXC_MAIN_CARD_FILED_YHS = TAXC_MAIN_BASE_INFO_FILED + "," + TAXTYPE_FILEDS + "," + CATEGORY_YHS_FILED;
    public static String TAXC_MAIN_CARD_FILED_XFS = TAXC_MAIN_BASE_INFO_FILED + "," + TAXTYPE_FILEDS + "," + CATEGORY_XFS_FILED;
    public static String TAXC_MAIN_CARD_FILED_HJBHS = TAXC_MAIN_BASE_INFO_FILED + "," + TAXTYPE_FILEDS + "," + CATEGORY_HJBH_FILED;
    public static String TAXC_MAIN_CARD_FILED_QTSF = TAXC_MAIN_BASE_INFO_FILED + "," + TAXTYPE_FILEDS + "," + CATEGORY_QTSF_FILED;
    /**
     * The hws variant appends the hwsentryentity list but not TAXTYPE_FILEDS, so no
     * categoryentryentity column is part of it.
     */
    public static String TAXC_MAIN_CARD_FILED_HWS = TAXC_MAIN_BASE_INFO_FILED + "," + CATEGORY_HWS_FILED;
    /**
     * 纳税人管理页面需要维护的必填项
     */
    public static String TAXC_MAIN_TAXPAYER_MUST_INPUT = TAXC_MAIN_BASE_INFO_FILED + "," + ENTRYENTITY_FILEDS + "," + ENTRYENTITY1_FILEDS + "," + CATEGORY_HWS_FILED;

    /**
     * The filter helpers come in pairs. The List overload builds an in condition and the
     * single-value overload an equals condition, each on one fixed property path. Every call
     * returns a new QFilter.
     */
    public static QFilter taxOrgQFilter(List<Long> orgIds) {
        return new QFilter(TAXORG, QCP.in, orgIds);
    }

    /**
     * Equals match on the taxorg reference, compared with a Long id.
     */
    public static QFilter taxOrgQFilter(Long orgId) {
        return new QFilter(TAXORG, QCP.equals, orgId);
    }

    /**
     * Matches the organization number reached through taxorg (taxorg.org.number), not a field
     * stored on this record itself.
     */
    public static QFilter orgNumQFilter(List<String> orgNums) {
        return new QFilter(ORGNUMBER, QCP.in, orgNums);
    }

    /**
     * Single-value form of the organization-number match.
     */
    public static QFilter orgNumQFilter(String orgNum) {
        return new QFilter(ORGNUMBER, QCP.equals, orgNum);
    }

    /**
     * The path runs through the tax org's entryentity rows to entry_unifiedsocialcode, so the
     * condition is on the tax org's entry data rather than on this header.
     */
    public static QFilter unifiedsocialcodeQFilter(List<String> unifiedsocialcodes) {
        return new QFilter(TAXORG_UNIFIEDSOCIALCODE, QCP.in, unifiedsocialcodes);
    }

    /**
     * Single-value form of the unified-social-code match on the same entry path.
     */
    public static QFilter unifiedsocialcodeQFilter(String unifiedsocialcode) {
        return new QFilter(TAXORG_UNIFIEDSOCIALCODE, QCP.equals, unifiedsocialcode);
    }

    /**
     * Compares Long ids with orgattr.fbasedataid.
     */
    public static QFilter orgattrQFilter(List<Long> orgAttrIds) {
        return new QFilter(ORGATTR, QCP.in, orgAttrIds);
    }

    /**
     * Single-value form of the orgattr match.
     */
    public static QFilter orgattrQFilter(Long orgAttrId) {
        return new QFilter(ORGATTR, QCP.equals, orgAttrId);
    }

    /**
     * The taxoffice field is on the header itself, so no path traversal is involved.
     */
    public static QFilter taxOfficeQFilter(List<Long> taxofficeIds) {
        return new QFilter(TAXOFFICE, QCP.in, taxofficeIds);
    }

    /**
     * Single-value form of the tax-office match.
     */
    public static QFilter taxOfficeQFilter(Long taxofficeId) {
        return new QFilter(TAXOFFICE, QCP.equals, taxofficeId);
    }

    /**
     * Only a single-value form exists here. It matches taxorg.entryentity.entry_taxpayer against a
     * String.
     */
    public static QFilter taxpayerQFilter(String taxpayer) {
        return new QFilter(TAXORG_TAXPAYER, QCP.equals, taxpayer);
    }

    /**
     * Exact equals match on taxorg.org.name; no pattern or partial matching is applied.
     */
    public static QFilter orgNameQfillter(String orgName) {
        return new QFilter(ORGNAME, QCP.equals, orgName);
    }

    /**
     * Filled once by the static block that follows. It is declared before that block so the list
     * already exists when the block runs, because static initializers execute in textual order.
     */
    public static final List<String> allEntityRelateFields = new ArrayList<>();

    static {
        // The label getters are instance methods, so each line creates a throwaway instance. Only
        // the map keys are kept, and those are bare names such as bankacct rather than
        // entryentity.bankacct.
        allEntityRelateFields.addAll(new TaxcMainConstant().getIsEntityRelateFields().keySet());
        // Adds the six bank-account keys. Within each group, the order follows HashMap iteration
        // rather than the order of the put calls.
        allEntityRelateFields.addAll(new TaxcMainConstant().getBankInfoFields().keySet());
        // Adds the five shareholder keys, giving 8 + 6 + 5 = 19 distinct names with no overlap
        // between groups. The hws labels from getHwsEntityFields are not included. Loading the
        // class therefore calls ResManager 19 times.
        allEntityRelateFields.addAll(new TaxcMainConstant().getShareHolderFields().keySet());
    }

    /**
     * Maps eight header field names to display labels. Each label comes from ResManager by
     * resource key TaxcMainConstant_0 to TaxcMainConstant_7 in the taxc-bdtaxr-base project, with
     * the Chinese text passed as the default.
     */
    public Map<String, String> getIsEntityRelateFields() {
        // An initial capacity of 10 becomes a 16-slot table with a resize threshold of 12 at the
        // default load factor, so the eight entries fit without a resize.
        Map<String, String> isEntityRelateFields = new HashMap<>(10);
        isEntityRelateFields.put("taxationsys", ResManager.loadKDString("税收制度", "TaxcMainConstant_0", "taxc-bdtaxr-base"));
        isEntityRelateFields.put("accountingstandards", ResManager.loadKDString("适用会计准则或会计制度", "TaxcMainConstant_1", "taxc-bdtaxr-base"));
        isEntityRelateFields.put("registertype", ResManager.loadKDString("登记注册类型", "TaxcMainConstant_2", "taxc-bdtaxr-base"));
        isEntityRelateFields.put("registertime", ResManager.loadKDString("企业登记时间", "TaxcMainConstant_3", "taxc-bdtaxr-base"));
        isEntityRelateFields.put("codeandname", ResManager.loadKDString("所属行业代码及名称", "TaxcMainConstant_4", "taxc-bdtaxr-base"));
        isEntityRelateFields.put("registeraddress", ResManager.loadKDString("注册登记区域", "TaxcMainConstant_5", "taxc-bdtaxr-base"));
        isEntityRelateFields.put("actualaddress", ResManager.loadKDString("企业实际经营区域", "TaxcMainConstant_6", "taxc-bdtaxr-base"));
        isEntityRelateFields.put("taxoffice", ResManager.loadKDString("主管税务机关", "TaxcMainConstant_7", "taxc-bdtaxr-base"));

        return isEntityRelateFields;
    }

    /**
     * Keys are the six bare bank-account column names. A fresh map is built on each call, so a
     * caller's changes do not affect later calls or allEntityRelateFields.
     */
    public Map<String, String> getBankInfoFields() {
        Map<String, String> bankInfoFields = new HashMap<>(10);
        bankInfoFields.put("bankacct", ResManager.loadKDString("银行账号", "TaxcMainConstant_8", "taxc-bdtaxr-base"));
        bankInfoFields.put("acctname", ResManager.loadKDString("账号名称", "TaxcMainConstant_9", "taxc-bdtaxr-base"));
        bankInfoFields.put("bankname", ResManager.loadKDString("开户银行", "TaxcMainConstant_10", "taxc-bdtaxr-base"));
        bankInfoFields.put("opendate", ResManager.loadKDString("开户时间", "TaxcMainConstant_11", "taxc-bdtaxr-base"));
        bankInfoFields.put("taxacct", ResManager.loadKDString("缴税账户", "TaxcMainConstant_12", "taxc-bdtaxr-base"));
        bankInfoFields.put("tripleaggrement", ResManager.loadKDString("三方协议号", "TaxcMainConstant_13", "taxc-bdtaxr-base"));
        return bankInfoFields;
    }

    /**
     * Labels five shareholder columns. The keys match entryentity1 columns by bare name, not by
     * the entryentity1. path.
     */
    public Map<String, String> getShareHolderFields() {
        Map<String, String> shareHolderFields = new HashMap<>(10);
        shareHolderFields.put("name", ResManager.loadKDString("股东名称", "TaxcMainConstant_14", "taxc-bdtaxr-base"));
        shareHolderFields.put("fidtype", ResManager.loadKDString("证件类型", "TaxcMainConstant_15", "taxc-bdtaxr-base"));
        shareHolderFields.put("idnumber", ResManager.loadKDString("证件号码", "TaxcMainConstant_16", "taxc-bdtaxr-base"));
        shareHolderFields.put("investrate", ResManager.loadKDString("投资比例(%)", "TaxcMainConstant_17", "taxc-bdtaxr-base"));
        shareHolderFields.put("nationality", ResManager.loadKDString("国籍", "TaxcMainConstant_18", "taxc-bdtaxr-base"));
        return shareHolderFields;
    }

    /**
     * Labels the four hws entry fields by the bare names that HWSTAXTYPE, HWSTAXAREA, HWSDEADLINE
     * and HWSENABLE hold. Unlike the other three getters, this one is not read by the static
     * block.
     */
    public Map<String, String> getHwsEntityFields() {
        Map<String, String> hwsEntityFields = new HashMap<>(10);
        hwsEntityFields.put("hwstaxtype", ResManager.loadKDString("税种", "TaxcMainConstant_19", "taxc-bdtaxr-base"));
        hwsEntityFields.put("hwstaxarea", ResManager.loadKDString("税收辖区", "TaxcMainConstant_20", "taxc-bdtaxr-base"));
        hwsEntityFields.put("hwsdeadline", ResManager.loadKDString("纳税周期", "TaxcMainConstant_21", "taxc-bdtaxr-base"));
        hwsEntityFields.put("hwsenable", ResManager.loadKDString("使用状态", "TaxcMainConstant_22", "taxc-bdtaxr-base"));
        return hwsEntityFields;
    }
}
