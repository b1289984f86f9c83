/*
 * Defines the string codes that identify tax and report template types, and gives those codes
 * display labels and groupings. Four lookups build on the codes. getMap and getNsrtypemap each
 * build a new ordered code-to-label map on every call. FINANCE_MAP pairs eight statement codes
 * with a second identifier. TYPE_MAP files child codes under a parent key, so that getTypeByValue
 * can find a child's parent. The static maps and lists are filled once by static initializer
 * blocks when the class loads, and every caller shares them after that.
 */
package kd.taxc.bdtaxr.common.constant;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * Holds only static members; every lookup either reads the static collections below or builds a
 * new map from the constants.
 */
public class TaxcTemplateTypeConstant {

    /**
     * Many of these codes appear again in TYPE_MAP as string literals, not through the constant.
     * Changing a value here therefore also needs the matching literal changed there, or
     * getTypeByValue stops finding the code.
     */
    public final static String ZZSYBNSR = "zzsybnsr";

    /**
     * Of the draft_ codes, only DRAFT_ZZSYBNSR, DRAFT_ZZSYBNSR_SJJT, DRAFT_ZZSXGMNSR,
     * DRAFT_ZZSXGMNSR_SJJT, DRAFT_ZZSYBNSR_YBHZ, DRAFT_ZZSYBNSR_YBHZ_SJJT, DRAFT_XFS and
     * DRAFT_XFSJYPF get a label in getMap; others, such as DRAFT_ZZSYBNSR_YZ_ZJG, are labelled
     * only by getNsrtypemap.
     */
    public final static String DRAFT_ZZSYBNSR = "draft_zzsybnsr";

    public final static String DRAFT_ZZSYBNSR_SJJT = "draft_zzsybnsr_sjjt";

    public final static String DRAFT_ZZSXGMNSR = "draft_zzsxgmnsr";

    public final static String DRAFT_ZZSXGMNSR_SJJT = "draft_zzsxgmnsr_sjjt";

    public final static String DRAFT_ZZSYBNSR_YBHZ = "draft_zzsybnsr_ybhz";

    public final static String DRAFT_ZZSYBNSR_YBHZ_SJJT = "draft_zzsybnsr_ybhz_sjjt";

    /**
     * In getNsrtypemap this code, its _SJJT variant and ZZSYBNSR_HZ_ZJG all reuse key
     * TaxcTemplateTypeConstant_7 and the same text, so the three show one label.
     */
    public final static String DRAFT_ZZSYBNSR_HZ_ZJG = "draft_zzsybnsr_hz_zjg";

    public final static String DRAFT_ZZSYBNSR_HZ_ZJG_SJJT = "draft_zzsybnsr_hz_zjg_sjjt";

    public final static String DRAFT_ZZSYBNSR_HZ_FZJG = "draft_zzsybnsr_hz_fzjg";

    public final static String DRAFT_ZZSYBNSR_YZ_ZJG = "draft_zzsybnsr_yz_zjg";

    public final static String DRAFT_ZZSYBNSR_YZ_ZJG_SJJT = "draft_zzsybnsr_yz_zjg_sjjt";

    public final static String DRAFT_ZZSYBNSR_YZ_FZJG = "draft_zzsybnsr_yz_fzjg";

    public final static String DRAFT_ZZSYBNSR_YZ_FZJG_SJJT = "draft_zzsybnsr_yz_fzjg_sjjt";

    /**
     * Still referenced by getMap, by getNsrtypemap and, as a literal, by the zzs group of
     * TYPE_MAP, so removing it means editing all three places.
     */
    @Deprecated
    public final static String ZZSYBNSR_ZJG = "zzsybnsr_zjg";

    public final static String ZZSYBNSR_YBHZ = "zzsybnsr_ybhz";

    public final static String ZZSYBNSR_HZ_ZJG = "zzsybnsr_hz_zjg";

    public final static String ZZSYBNSR_HZ_FZJG = "zzsybnsr_hz_fzjg";

    public final static String ZZSYBNSR_YBFZ = "zzsybnsr_ybfz";

    /**
     * Like ZZSYBNSR_ZJG, this code is still labelled in both label maps and listed as a literal in
     * the zzs group.
     */
    @Deprecated
    public final static String ZZSYBNSR_FZJG = "zzsybnsr_fzjg";

    public final static String ZZSYBNSR_YZ_ZJG = "zzsybnsr_yz_zjg";

    public final static String ZZSYBNSR_YZ_FZJG = "zzsybnsr_yz_fzjg";

    /**
     * ZZSXGMNSR and ZZSXGMNSRJIDU carry the same label keys (_11 and _12) in both label maps, and
     * both resolve to zzs through getTypeByValue.
     */
    public final static String ZZSXGMNSR = "zzsxgmnsr";

    /**
     * In the zzs group, but labelled only by getMap.
     */
    public final static String ZZSTZ = "zzstz";

    public final static String ZZSXGMNSRJIDU = "zzsxgmnsrjidu";

    /**
     * ZZSACCOUNT and ZZSACCOUNTMONTH sit in the zzs group but have labels only in getMap (keys _36
     * and _37).
     */
    public final static String ZZSACCOUNT = "zzsaccount";

    public final static String ZZSACCOUNTMONTH = "zzsaccountmonth";

    public final static String ZZSYJSKB = "zzsyjskb";


    /**
     * Labelled only by getMap and absent from every TYPE_MAP group, so getTypeByValue returns null
     * for it, while its qysds_hdzs_jb and qysds_hdzs_nb siblings resolve to qysds.
     */
    public final static String QYSDS_HDZS_YB = "qysds_hdzs_yb";

    public final static String QYSDS_HDZS_JB = "qysds_hdzs_jb";

    public final static String QYSDS_HDZS_NB = "qysds_hdzs_nb";

    public final static String QYSDSYB = "qysdsyb";

    /**
     * Its label differs between the maps: getMap uses key _15, while getNsrtypemap uses _76 and
     * gives _15 to DRAFT_QYSDSJB instead. The code is also in DECLARE_TWO_TYPE and the qysds
     * group.
     */
    public final static String QYSDSJB = "qysdsjb";

    public final static String DRAFT_QYSDSJB = "draft_qysdsjb";

    public final static String QYSDSNB = "qysdsnb";

    public final static String DRAFT_QYSDSNB = "draft_qysdsnb";

    public final static String QYSDSNB_FZJG = "qysdsnb_fzjg";

    public final static String QYSDSNB_DG = "qysdsnb_dg";

    /**
     * The eight statement codes from XJLLB to HBSYZQYBDB are exactly the keys of FINANCE_MAP and
     * the children of the cwbb group in TYPE_MAP. A new statement code must be added to both
     * before getFinanceMap and getTypeByValue can find it.
     */
    public final static String XJLLB = "xjllb";// 现金流量表

    public final static String ZCFZB = "zcfzb";// 资产负债表

    public final static String LRB = "lrb";// 利润表

    public final static String SYZQYBDB = "syzqybdb";// 所有者权益变动表

    public final static String HBXJLLB = "hbxjllb";// 合并现金流量表

    public final static String HBZCFZB = "hbzcfzb";// 合并资产负债表

    public final static String HBLRB = "hblrb";// 合并利润表

    public final static String HBSYZQYBDB = "hbsyzqybdb";// 合并所有者权益变动表

    /**
     * The value gbcw lacks the qhjtbs prefix; the qhjtbs group lists it by this value, so
     * getTypeByValue("gbcw") returns qhjtbs.
     */
    public final static String QHJTBS_GBCW = "gbcw";// 个别财务报表

    public final static String QHJTBS_HBCW = "hbcw";// 合并财务报表

    public final static String QHJTBS_MCXXB = "mcxxb";// 名册信息表

    /**
     * The only child of the zdsybs group, whose key is the same text as the private ZDSYBS
     * constant, written as a literal.
     */
    public final static String ZDSYBS_QYXXB = "zdsybsqyxxb";

    /**
     * Of the FR codes, only FR0001 to FR0004 are grouped and labelled. getMap uses keys _40 to _43
     * for them; getNsrtypemap uses _87, _88, _42 and _43.
     */
    public final static String FR0001 = "FR0001";

    public final static String FR0002 = "FR0002";

    public final static String FR0003 = "FR0003";

    public final static String FR0004 = "FR0004";

    public final static String FR0005 = "FR0005";

    public final static String FR0006 = "FR0006";

    public final static String FR0007 = "FR0007";

    public final static String FR0008 = "FR0008";

    public final static String FR0009 = "FR0009";

    public final static String FR0010 = "FR00010";

    /**
     * Grouped under a key equal to its own value, and labelled with key _22 in both label maps.
     */
    public final static String FJSF = "fjsf";

    public final static String XFS = "xfs";

    /**
     * Shares key _38 and its text with XFS in both label maps. The xfs group lists only xfs and
     * xfsjypf, so getTypeByValue returns null for the draft codes.
     */
    public final static String DRAFT_XFS = "draft_xfs";

    public final static String XFSJYPF = "xfsjypf";

    public final static String DRAFT_XFSJYPF = "draft_xfsjypf";

    public final static String XFSJL = "xfsjl";

    public final static String XFSCPY = "xfscpy";

    public final static String XFSXQC = "xfsxqc";

    public final static String XFSDC = "xfsdc";

    public final static String XFSTL = "xfstl";

    public final static String XFSQT = "xfsqt";

    public final static String TCEPT = "tcept";// 环保税（环境保护税）

    public final static String TCVVT = "tcvvt";// 车船税

    public final static String YYS = "yys";// 烟叶税

    public final static String TCRT = "tcrt";// 资源税

    public final static String YHS = "yhs";// 印花税

    /**
     * Shares key _28 and its text with YHS in getNsrtypemap; getMap has no entry for it, and the
     * yhs group lists only yhs.
     */
    public final static String DRAFT_YHS = "draft_yhs";// 印花税

    /**
     * fcs also names a TYPE_MAP group holding fcs, cztdsys and fcscztdsys. That group is put
     * before the cztdsys and fcscztdsys groups, so getTypeByValue returns fcs for all three.
     */
    public final static String FCS = "fcs";// 房产税

    /**
     * FCS_PRICE and FCS_HIRE are labelled only in getNsrtypemap and belong to no TYPE_MAP group.
     */
    public static final String FCS_PRICE = "fcsprice";// 房产税从价计征

    public static final String FCS_HIRE = "fcshire";// 房产税从租计征

    public final static String CZTDSYS = "cztdsys";// 城镇土地使用税

    public static final String FCSCZTDSYS = "fcscztdsys";// 房产税和城镇土地使用税

    /**
     * The private CWBB, CWBS and ZDSYBS hold the same text as the cwbb, cwbs and zdsybs group
     * keys, which TYPE_MAP writes as literals.
     */
    private final static String CWBB = "cwbb";// 财务报表

    private final static String CWBS = "cwbs";// 财务报送

    /**
     * Both a group key and a child of its own group, so getTypeByValue("qhjtbs") returns qhjtbs.
     * QHJTBS gets key _51 in getMap but _83 in getNsrtypemap.
     */
    public final static String QHJTBS = "qhjtbs";// 千户集团报送

    private final static String ZDSYBS = "zdsybs";// 重点税源报送

    /**
     * ccxws is a group key whose only child is itself; it also appears in DECLARE_TWO_TYPE.
     */
    public final static String CCXWS = "ccxws";// 财产行为税

    public final static String QTSF = "qtsf";// 其他税费

    /**
     * lat is only a group key, never a child: getTypeByValue returns lat for latyj and latwp, but
     * null for lat itself.
     */
    public final static String LAT = "lat";// 土地增值税

    public final static String LATYJ = "latyj";// 土地增值税预缴

    public final static String LATWP = "latwp";// 土地增值税尾盘

    /**
     * The tcwat group holds the two declare codes below but not tcwat, so getTypeByValue("tcwat")
     * returns null even though both label maps carry a label for tcwat.
     */
    public final static String TCWAT = "tcwat";

    /**
     * Listed in SINGLE_TAXLIMIT_TYPE and in a tvpt group whose only child is itself.
     */
    public final static String TVPT = "tvpt";

    /**
     * TYPE_MAP, DECLARE_TWO_TYPE and both label maps all match on the value szys_a, not on the
     * constant name; the same holds for TCWAT_DECLARE_B.
     */
    public final static String TCWAT_DECLARE_A = "szys_a";

    public final static String TCWAT_DECLARE_B = "szys_b";

    /**
     * Grouped with ETRSCSUM under a drawback key equal to its own value, so both codes resolve to
     * drawback.
     */
    public final static String DRAWBACK = "drawback";//出口退税申报表

    public final static String ETRSCSUM = "etrscsum";//生产企业免抵退税申报汇总表

    /**
     * tcnfep is the group key for dkdj and kjqysds, but it has no label in either label map.
     */
    public final static String TCNFEP = "tcnfep";

    /**
     * Appears in SINGLE_TAXLIMIT_TYPE, DECLARE_TWO_TYPE and the tcnfep group; KJQYSDS appears in
     * the same three.
     */
    public final static String DKDJ = "dkdj";

    public final static String KJQYSDS = "kjqysds";

    public final static String SGP_VAT = "sgp_vat";//新加坡增值税

    /**
     * With QTSF_FSSTYSBB it forms the qtsf_ty group, and both are in DECLARE_TWO_TYPE; the group
     * key QTSF_TY itself has no label in either map.
     */
    public static final String QTSF_TYSBB = "qtsf_tysbb";//通用申报表(税及附征税费)

    public static final String QTSF_FSSTYSBB = "qtsf_fsstysbb";//非税收入通用申报表

    public static final String QTSF_TY = "qtsf_ty";// 其他税费-通用申报表

    /**
     * The only TOTF code that is labelled, grouped (whsyjsf under itself) and listed in
     * DECLARE_TWO_TYPE.
     */
    public static final String TOTF_WHSYJSF = "whsyjsf";// 文化事业建设

    public static final String TOTF_GHJF = "ghjf";

    public static final String TOTF_SLJSJJ = "sljsjj";// 水利建设基金

    public static final String TOTF_LJCLF = "ljclf";// 垃圾处理费

    public static final String TOTF_GHCBJ = "ghcbj";// 购建城镇公用设施补偿费

    public static final String TOTF_DWFHF = "dwfhf";// 电网峰荷电价款

    public final static String RDESD_HZ = "HZB001";// 研究开发费用加计扣除优惠明细表汇总表

    public final static String RDESD_MX = "MXB001";// 研究开发费用加计扣除优惠明细表明细表

    /**
     * Labelled only in getNsrtypemap (key _89), and not part of the rdesd group, which holds
     * RDESD_FZZHZ, RDESD_FZZ and RDESD_YHMXB.
     */
    public final static String RDESD_YHMX = "rdesd_yhmx";// 研究开发费用加计扣除优惠明细表明细表

    /**
     * In getMap it reuses key _51 and the same text as QHJTBS, so two codes carry one label there
     * and a label-to-code inversion would collide.
     */
    public final static String QHJTYDBS = "qhjtydbs";// 千户集团申报表（月度）

    /**
     * Only a group key: getTypeByValue returns zdsybs_new for ZDSYBS_YD and ZDSYBS_JD, but null
     * for zdsybs_new.
     */
    public final static String ZDSYBS_NEW = "zdsybs_new";// 重点税源报送(新)

    public final static String ZDSYBS_YD = "zdsybs_yd";// 重点税源报送(月度)

    public final static String ZDSYBS_JD = "zdsybs_jd";// 重点税源报送(季度)

    /**
     * The _BD and _JT codes of each pair share one label key in getNsrtypemap (_85 here, _86 for
     * JTYSBBD), and neither pair has a label in getMap.
     */
    public final static String SDSJT_BD = "sdsjt_bd";// 所得税计提

    public final static String SDSJT_JT = "sdsjt_jt";// 所得税计提

    public final static String JTYSBBD_BD = "jtysbbd_bd";//计提与申报比对

    public final static String JTYSBBD_JT = "jtysbbd_jt";//计提与申报比对

    public final static String QTSF_QTSR = "qtsf_qtsr";// 其他税费-其他收入

    public final static String QTSF_SLJSZXSR = "qtsf_sljszxsr";// 其他税费-水利建设资讯收入

    public final static String QTSF_JSXZSYXSFSR = "qtsf_jsxzsyxsfsr";// 其他税费-建设行政事业型收费收入

    /**
     * Group key only. Its three children below resolve to rdesd, and none of the four codes has a
     * label in either label map.
     */
    public final static String RDESD = "rdesd";//研发支出辅助帐
    
    public final static String RDESD_FZZHZ = "rdesd_fzzhz";//研发支出辅助帐汇总表

    public final static String RDESD_FZZ = "rdesd_fzz";//研发支出辅助帐明细表

    public final static String RDESD_YHMXB = "rdesd_yhmxb";//研发项目辅助工作底稿表

    /**
     * Filled by the first static block. LinkedHashMap keeps put order, so iteration starts at
     * XJLLB and ends at HBSYZQYBDB.
     */
    private final static Map<String, String> FINANCE_MAP = new LinkedHashMap<>();

    /**
     * Maps a parent group key to its child codes. Insertion order matters: getTypeByValue scans
     * groups in this order, so a child listed in two groups resolves to the one put first.
     */
    private final static Map<String, String[]> TYPE_MAP = new LinkedHashMap();

    /**
     * final fixes only the reference; the three entries are added in the first static block when
     * the class loads.
     */
    public final static List<String> SINGLE_TAXLIMIT_TYPE = new LinkedList();

    /**
     * Built at class load from nine codes through Guava's Lists.newArrayList, which returns a
     * mutable ArrayList. The list mixes group keys such as CCXWS with child codes such as
     * TCWAT_DECLARE_A.
     */
    public final static List<String> DECLARE_TWO_TYPE =
        Lists.newArrayList(CCXWS, TCWAT_DECLARE_A, TCWAT_DECLARE_B, QYSDSJB, DKDJ, KJQYSDS, QTSF_TYSBB, QTSF_FSSTYSBB, TOTF_WHSYJSF);

    static {
        // Static field initializers and static blocks run in source order, so these collections
        // already exist when this block runs. A block placed above their declarations would not
        // compile, because it would read the fields before they are declared.
        SINGLE_TAXLIMIT_TYPE.add(TVPT);
        SINGLE_TAXLIMIT_TYPE.add(DKDJ);
        SINGLE_TAXLIMIT_TYPE.add(KJQYSDS);

        // Each value is stored against its statement code and handed out unchanged through
        // getFinanceMap.
        FINANCE_MAP.put(XJLLB, "tdm_finance_xjllb");
        FINANCE_MAP.put(ZCFZB, "tdm_finance_zcfzb");
        FINANCE_MAP.put(LRB, "tdm_finance_lrb");
        FINANCE_MAP.put(SYZQYBDB, "tdm_fanance_qybdb");
        FINANCE_MAP.put(HBXJLLB, "tdm_finance_hbxjllb");
        FINANCE_MAP.put(HBZCFZB, "tdm_finance_hbzcfzb");
        FINANCE_MAP.put(HBLRB, "tdm_finance_hblrb");
        FINANCE_MAP.put(HBSYZQYBDB, "tdm_fanance_hbqybdb");
    }

    static {
        // A code may sit in more than one group: cztdsys and fcscztdsys are listed under fcs and
        // again under their own keys. getTypeByValue returns fcs for both, because the fcs group
        // is put first.
        TYPE_MAP.put("zzs", new String[] {"zzsybnsr", "draft_zzsybnsr", "draft_zzsybnsr_sjjt", "draft_zzsxgmnsr", "draft_zzsxgmnsr_sjjt",
            "draft_zzsybnsr_ybhz", "zzsybnsr_hz_zjg", "draft_zzsybnsr_ybhz_sjjt", "zzsxgmnsr", "zzsxgmnsrjidu",
            "zzsaccount", "zzsaccountmonth", "zzsyjskb",
            "zzsybnsr_zjg", "zzsybnsr_ybhz", "zzsybnsr_fzjg", "zzsybnsr_yz_zjg", "zzsybnsr_yz_fzjg", "zzstz"});
        TYPE_MAP.put("qysds", new String[] {"qysdsjb", "qysdsnb", "qysdsnb_fzjg", "qysdsnb_dg", "qysds_hdzs_jb", "qysds_hdzs_nb"});
        TYPE_MAP.put("yhs", new String[] {"yhs"});
        TYPE_MAP.put("fjsf", new String[] {"fjsf"});
        TYPE_MAP.put("fcs", new String[] {"fcs", "cztdsys", "fcscztdsys"});
        TYPE_MAP.put("fcscztdsys", new String[] {"fcscztdsys"});
        TYPE_MAP.put("cztdsys", new String[] {"cztdsys"});
        TYPE_MAP.put("xfs", new String[] {"xfs", "xfsjypf"});
        TYPE_MAP.put("tcept", new String[] {TCEPT});
        TYPE_MAP.put("tcrt", new String[] {TCRT});
        TYPE_MAP.put("yys", new String[] {"yys"});
        TYPE_MAP.put("tcvvt", new String[] {TCVVT});
        TYPE_MAP.put("cwbb", new String[] {"xjllb", "zcfzb", "lrb", "syzqybdb", "hbxjllb", "hbzcfzb", "hblrb", "hbsyzqybdb"});
        // Holds only FR0001 to FR0004; the other FR constants are in no group, so getTypeByValue
        // returns null for them.
        TYPE_MAP.put("cwbs", new String[] {"FR0001", "FR0002", "FR0003", "FR0004"});
        TYPE_MAP.put("qhjtbs", new String[] {"qhjtbs", "gbcw", "hbcw", "mcxxb"});
        TYPE_MAP.put("zdsybs", new String[] {ZDSYBS_QYXXB});
        TYPE_MAP.put("ccxws", new String[] {"ccxws"});
        TYPE_MAP.put("lat", new String[] {"latyj", "latwp"});
        TYPE_MAP.put("tcwat", new String[] {TCWAT_DECLARE_A, TCWAT_DECLARE_B});
        TYPE_MAP.put("tvpt", new String[] {"tvpt"});
        TYPE_MAP.put("drawback", new String[] {DRAWBACK,ETRSCSUM});
        TYPE_MAP.put("tcnfep", new String[] {"dkdj", KJQYSDS});
        TYPE_MAP.put("sgp_vat", new String[] {"sgp_vat"});
        TYPE_MAP.put("qtsf_ty", new String[] {QTSF_TYSBB, QTSF_FSSTYSBB});
        TYPE_MAP.put("whsyjsf", new String[] {"whsyjsf"});
        TYPE_MAP.put("qhjtydbs", new String[] {"qhjtydbs"});
        TYPE_MAP.put("zdsybs_new", new String[] {ZDSYBS_YD, ZDSYBS_JD});
        TYPE_MAP.put("rdesd", new String[] {RDESD_FZZHZ, RDESD_FZZ, RDESD_YHMXB});
    }// 父模板,子模板

    // 增加模板类型注意同时修改getNsrtypemap的数据
    public static Map<String, String> getMap() {
        // Builds a new LinkedHashMap on every call, so labels are loaded through
        // ResManager.loadKDString at call time and a caller may change its copy without affecting
        // others. Put order is iteration order. Each call passes Chinese text, a
        // TaxcTemplateTypeConstant_N key and taxc-bdtaxr-base. Types that share a label reuse the
        // same key and text, as XFS and DRAFT_XFS do with _38. The capacity of 16 is only a
        // starting size; the map grows past it.
        Map<String, String> map = new LinkedHashMap<>(16);
        map.put(ZZSYBNSR, ResManager.loadKDString("一般纳税人增值税及附加税费", "TaxcTemplateTypeConstant_0", "taxc-bdtaxr-base"));
        map.put(DRAFT_ZZSYBNSR, ResManager.loadKDString("一般纳税人增值税底稿", "TaxcTemplateTypeConstant_1", "taxc-bdtaxr-base"));
        map.put(DRAFT_ZZSYBNSR_SJJT, ResManager.loadKDString("一般纳税人计提增值税底稿", "TaxcTemplateTypeConstant_2", "taxc-bdtaxr-base"));
        map.put(DRAFT_ZZSXGMNSR, ResManager.loadKDString("小规模纳税人增值税底稿", "TaxcTemplateTypeConstant_3", "taxc-bdtaxr-base"));
        map.put(DRAFT_ZZSXGMNSR_SJJT, ResManager.loadKDString("小规模纳税人计提增值税底稿", "TaxcTemplateTypeConstant_4", "taxc-bdtaxr-base"));
        map.put(ZZSYBNSR_ZJG, ResManager.loadKDString("一般纳税人总机构汇总申报", "TaxcTemplateTypeConstant_5", "taxc-bdtaxr-base"));
        map.put(ZZSYBNSR_YBHZ, ResManager.loadKDString("一般纳税人总机构一般企业汇总申报", "TaxcTemplateTypeConstant_6", "taxc-bdtaxr-base"));
        map.put(ZZSYBNSR_HZ_ZJG, ResManager.loadKDString("一般企业汇总申报仅汇总", "TaxcTemplateTypeConstant_7", "taxc-bdtaxr-base"));
        map.put(ZZSYBNSR_FZJG, ResManager.loadKDString("一般纳税人分支机构汇总申报", "TaxcTemplateTypeConstant_8", "taxc-bdtaxr-base"));
        map.put(ZZSYBNSR_YZ_ZJG, ResManager.loadKDString("一般企业汇总申报预征方式总机构", "TaxcTemplateTypeConstant_9", "taxc-bdtaxr-base"));
        map.put(ZZSYBNSR_YZ_FZJG, ResManager.loadKDString("一般企业汇总申报预征方式分支机构", "TaxcTemplateTypeConstant_10", "taxc-bdtaxr-base"));
        map.put(ZZSXGMNSR, ResManager.loadKDString("小规模增值税及附加税费", "TaxcTemplateTypeConstant_11", "taxc-bdtaxr-base"));
        map.put(ZZSXGMNSRJIDU, ResManager.loadKDString("小规模增值税季度", "TaxcTemplateTypeConstant_12", "taxc-bdtaxr-base"));
        map.put(ZZSTZ, ResManager.loadKDString("增值税台账", "TaxcTemplateTypeConstant_13", "taxc-bdtaxr-base"));
        map.put(QYSDSYB, ResManager.loadKDString("企业所得税月报", "TaxcTemplateTypeConstant_14", "taxc-bdtaxr-base"));
        map.put(QYSDSJB, ResManager.loadKDString("企业所得税预缴", "TaxcTemplateTypeConstant_15", "taxc-bdtaxr-base"));
        map.put(QYSDSNB, ResManager.loadKDString("企业所得税年报", "TaxcTemplateTypeConstant_16", "taxc-bdtaxr-base"));
        map.put(QYSDS_HDZS_YB, ResManager.loadKDString("核定所得税月报", "TaxcTemplateTypeConstant_17", "taxc-bdtaxr-base"));
        map.put(QYSDS_HDZS_JB, ResManager.loadKDString("核定所得税预缴", "TaxcTemplateTypeConstant_18", "taxc-bdtaxr-base"));
        map.put(QYSDS_HDZS_NB, ResManager.loadKDString("核定所得税年报", "TaxcTemplateTypeConstant_19", "taxc-bdtaxr-base"));
        map.put(QYSDSNB_FZJG, ResManager.loadKDString("分支机构企业所得税年报", "TaxcTemplateTypeConstant_20", "taxc-bdtaxr-base"));
        map.put(QYSDSNB_DG, ResManager.loadKDString("企业所得税年报底稿", "TaxcTemplateTypeConstant_21", "taxc-bdtaxr-base"));
        map.put(FJSF, ResManager.loadKDString("附加税费", "TaxcTemplateTypeConstant_22", "taxc-bdtaxr-base"));
        map.put(TCVVT, ResManager.loadKDString("车船税", "TaxcTemplateTypeConstant_23", "taxc-bdtaxr-base"));
        map.put(TVPT, ResManager.loadKDString("车辆购置税", "TaxcTemplateTypeConstant_24", "taxc-bdtaxr-base"));
        map.put(TCRT, ResManager.loadKDString("资源税", "TaxcTemplateTypeConstant_25", "taxc-bdtaxr-base"));
        map.put(TCEPT, ResManager.loadKDString("环保税", "TaxcTemplateTypeConstant_26", "taxc-bdtaxr-base"));
        map.put(YYS, ResManager.loadKDString("烟叶税", "TaxcTemplateTypeConstant_27", "taxc-bdtaxr-base"));
        map.put(YHS, ResManager.loadKDString("印花税", "TaxcTemplateTypeConstant_28", "taxc-bdtaxr-base"));
        map.put(FCS, ResManager.loadKDString("房产税", "TaxcTemplateTypeConstant_29", "taxc-bdtaxr-base"));
        map.put(CZTDSYS, ResManager.loadKDString("城镇土地使用税", "TaxcTemplateTypeConstant_30", "taxc-bdtaxr-base"));
        map.put(FCSCZTDSYS, ResManager.loadKDString("房产和城镇土地使用税", "TaxcTemplateTypeConstant_31", "taxc-bdtaxr-base"));
        map.put(XJLLB, ResManager.loadKDString("现金流量表", "TaxcTemplateTypeConstant_32", "taxc-bdtaxr-base"));
        map.put(ZCFZB, ResManager.loadKDString("资产负债表", "TaxcTemplateTypeConstant_33", "taxc-bdtaxr-base"));
        map.put(LRB, ResManager.loadKDString("利润表", "TaxcTemplateTypeConstant_34", "taxc-bdtaxr-base"));
        map.put(SYZQYBDB, ResManager.loadKDString("所有者权益变动表", "TaxcTemplateTypeConstant_35", "taxc-bdtaxr-base"));
        map.put(ZZSACCOUNT, ResManager.loadKDString("增值税纳税申报季度台账", "TaxcTemplateTypeConstant_36", "taxc-bdtaxr-base"));
        map.put(ZZSACCOUNTMONTH, ResManager.loadKDString("增值税纳税申报月度台账", "TaxcTemplateTypeConstant_37", "taxc-bdtaxr-base"));
        map.put(XFS, ResManager.loadKDString("烟类消费税", "TaxcTemplateTypeConstant_38", "taxc-bdtaxr-base"));
        map.put(DRAFT_XFS, ResManager.loadKDString("烟类消费税", "TaxcTemplateTypeConstant_38", "taxc-bdtaxr-base"));
        map.put(XFSJYPF, ResManager.loadKDString("卷烟批发消费税", "TaxcTemplateTypeConstant_39", "taxc-bdtaxr-base"));
        map.put(DRAFT_XFSJYPF, ResManager.loadKDString("卷烟批发消费税", "TaxcTemplateTypeConstant_39", "taxc-bdtaxr-base"));
        map.put(FR0001, ResManager.loadKDString("一般企业_未执行", "TaxcTemplateTypeConstant_40", "taxc-bdtaxr-base"));
        map.put(FR0002, ResManager.loadKDString("一般企业_已执行", "TaxcTemplateTypeConstant_41", "taxc-bdtaxr-base"));
        map.put(FR0003, ResManager.loadKDString("小企业会计准则", "TaxcTemplateTypeConstant_42", "taxc-bdtaxr-base"));
        map.put(FR0004, ResManager.loadKDString("企业会计制度", "TaxcTemplateTypeConstant_43", "taxc-bdtaxr-base"));
        map.put(HBXJLLB, ResManager.loadKDString("合并现金流量表", "TaxcTemplateTypeConstant_44", "taxc-bdtaxr-base"));
        map.put(HBZCFZB, ResManager.loadKDString("合并资产负债表", "TaxcTemplateTypeConstant_45", "taxc-bdtaxr-base"));
        map.put(HBLRB, ResManager.loadKDString("合并利润表", "TaxcTemplateTypeConstant_46", "taxc-bdtaxr-base"));
        map.put(HBSYZQYBDB, ResManager.loadKDString("合并所有者权益变动表", "TaxcTemplateTypeConstant_47", "taxc-bdtaxr-base"));
        map.put(QHJTBS_GBCW, ResManager.loadKDString("千户报表-个别财务报表", "TaxcTemplateTypeConstant_48", "taxc-bdtaxr-base"));
        map.put(QHJTBS_HBCW, ResManager.loadKDString("千户报表-合并财务报表", "TaxcTemplateTypeConstant_49", "taxc-bdtaxr-base"));
        map.put(QHJTBS_MCXXB, ResManager.loadKDString("千户集团名册信息表", "TaxcTemplateTypeConstant_50", "taxc-bdtaxr-base"));
        map.put(QHJTBS, ResManager.loadKDString("千户集团报送", "TaxcTemplateTypeConstant_51", "taxc-bdtaxr-base"));
        map.put(ZDSYBS_QYXXB, ResManager.loadKDString("重点税源企业基本信息表", "TaxcTemplateTypeConstant_52", "taxc-bdtaxr-base"));
        map.put(ZZSYJSKB, ResManager.loadKDString("增值税预缴税款表", "TaxcTemplateTypeConstant_53", "taxc-bdtaxr-base"));
        map.put(DRAFT_ZZSYBNSR_YBHZ, ResManager.loadKDString("汇总一般企业增值税底稿", "TaxcTemplateTypeConstant_54", "taxc-bdtaxr-base"));
        map.put(DRAFT_ZZSYBNSR_YBHZ_SJJT, ResManager.loadKDString("汇总一般企业计提增值税底稿", "TaxcTemplateTypeConstant_55", "taxc-bdtaxr-base"));
        map.put(CCXWS, ResManager.loadKDString("财产行为税", "TaxcTemplateTypeConstant_56", "taxc-bdtaxr-base"));
        map.put(LATYJ, ResManager.loadKDString("土地增值税预缴税源", "TaxcTemplateTypeConstant_57", "taxc-bdtaxr-base"));
        map.put(LATWP, ResManager.loadKDString("土地增值税尾盘税源", "TaxcTemplateTypeConstant_58", "taxc-bdtaxr-base"));
        map.put(TCWAT, ResManager.loadKDString("水资源税", "TaxcTemplateTypeConstant_59", "taxc-bdtaxr-base"));
        map.put(TCWAT_DECLARE_A, ResManager.loadKDString("水资源税纳税申报表A", "TaxcTemplateTypeConstant_60", "taxc-bdtaxr-base"));
        map.put(TCWAT_DECLARE_B, ResManager.loadKDString("水资源税纳税申报表B", "TaxcTemplateTypeConstant_61", "taxc-bdtaxr-base"));
        map.put(DRAWBACK, ResManager.loadKDString("出口退税", "TaxcTemplateTypeConstant_62", "taxc-bdtaxr-base"));
        map.put(DKDJ, ResManager.loadKDString("代扣代缴", "TaxcTemplateTypeConstant_63", "taxc-bdtaxr-base"));
        map.put(KJQYSDS, ResManager.loadKDString("扣缴企业所得税", "TaxcTemplateTypeConstant_64", "taxc-bdtaxr-base"));
        map.put(SGP_VAT, ResManager.loadKDString("新加坡增值税", "TaxcTemplateTypeConstant_65", "taxc-bdtaxr-base"));
        map.put(TOTF_WHSYJSF, ResManager.loadKDString("文化事业建设费", "TaxcTemplateTypeConstant_66", "taxc-bdtaxr-base"));
        map.put(QTSF_TYSBB, ResManager.loadKDString("通用申报表（税及附征税费）", "TaxcTemplateTypeConstant_67", "taxc-bdtaxr-base"));
        map.put(QTSF_FSSTYSBB, ResManager.loadKDString("非税收入通用申报表", "TaxcTemplateTypeConstant_68", "taxc-bdtaxr-base"));
        map.put(ETRSCSUM, ResManager.loadKDString("生产企业出口退税汇总", "TaxcTemplateTypeConstant_69", "taxc-bdtaxr-base"));
        map.put(QHJTYDBS, ResManager.loadKDString("千户集团报送", "TaxcTemplateTypeConstant_51", "taxc-bdtaxr-base"));
        map.put(ZDSYBS_YD, ResManager.loadKDString("重点税源报送（月度）", "TaxcTemplateTypeConstant_70", "taxc-bdtaxr-base"));
        map.put(ZDSYBS_JD, ResManager.loadKDString("重点税源报送（季度）", "TaxcTemplateTypeConstant_71", "taxc-bdtaxr-base"));
        return map;
    }

    /**
     * Returns the static FINANCE_MAP itself rather than a copy, so any change made through the
     * result is seen by every later caller.
     */
    public static Map<String, String> getFinanceMap() {
        return FINANCE_MAP;
    }

    /**
     * Builds a new ordered map per call, like getMap, but covers a different set of codes. It adds
     * codes getMap lacks, such as the draft_ summary codes, FCS_PRICE, FCS_HIRE, SDSJT_BD and
     * RDESD_YHMX, and omits some that getMap has, such as ZZSTZ, QYSDSYB and ZZSACCOUNT. Shared
     * codes can get different text: QYSDSJB takes key _76 here but _15 in getMap.
     */
    public static Map<String, String> getNsrtypemap() {
        Map<String, String> nsrtypeMap = new LinkedHashMap<>(16);
        nsrtypeMap.put(DRAFT_ZZSYBNSR, ResManager.loadKDString("一般纳税人增值税", "TaxcTemplateTypeConstant_72", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_SJJT, ResManager.loadKDString("一般纳税人增值税", "TaxcTemplateTypeConstant_72", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSYJSKB, ResManager.loadKDString("增值税预缴税款表", "TaxcTemplateTypeConstant_53", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSXGMNSR, ResManager.loadKDString("小规模纳税人增值税", "TaxcTemplateTypeConstant_73", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSXGMNSR_SJJT, ResManager.loadKDString("小规模纳税人增值税", "TaxcTemplateTypeConstant_73", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_YBHZ, ResManager.loadKDString("汇总一般企业增值税", "TaxcTemplateTypeConstant_74", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_YBHZ_SJJT, ResManager.loadKDString("汇总一般企业增值税", "TaxcTemplateTypeConstant_74", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_HZ_ZJG, ResManager.loadKDString("一般企业汇总申报仅汇总", "TaxcTemplateTypeConstant_7", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_HZ_ZJG_SJJT, ResManager.loadKDString("一般企业汇总申报仅汇总", "TaxcTemplateTypeConstant_7", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_QYSDSJB, ResManager.loadKDString("企业所得税预缴", "TaxcTemplateTypeConstant_15", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_YZ_ZJG, ResManager.loadKDString("一般企业汇总申报预征方式总机构", "TaxcTemplateTypeConstant_9", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_YZ_ZJG_SJJT, ResManager.loadKDString("一般企业汇总申报预征方式总机构", "TaxcTemplateTypeConstant_9", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_YZ_FZJG, ResManager.loadKDString("一般企业汇总申报预征方式分支机构", "TaxcTemplateTypeConstant_10", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_ZZSYBNSR_YZ_FZJG_SJJT, ResManager.loadKDString("一般企业汇总申报预征方式分支机构", "TaxcTemplateTypeConstant_10", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_QYSDSNB, ResManager.loadKDString("企业所得税年报", "TaxcTemplateTypeConstant_16", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSYBNSR, ResManager.loadKDString("一般纳税人增值税及附加税费", "TaxcTemplateTypeConstant_0", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSYBNSR_ZJG, ResManager.loadKDString("一般纳税人总机构汇总申报", "TaxcTemplateTypeConstant_5", "taxc-bdtaxr-base"));
        // Uses key _75, whose text differs from the _6 label that getMap gives the same code.
        nsrtypeMap.put(ZZSYBNSR_YBHZ, ResManager.loadKDString("一般企业汇总申报（一般纳税人总机构）", "TaxcTemplateTypeConstant_75", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSYBNSR_HZ_ZJG, ResManager.loadKDString("一般企业汇总申报仅汇总", "TaxcTemplateTypeConstant_7", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSYBNSR_FZJG, ResManager.loadKDString("一般纳税人分支机构汇总申报", "TaxcTemplateTypeConstant_8", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSYBNSR_YZ_ZJG, ResManager.loadKDString("一般企业汇总申报预征方式总机构", "TaxcTemplateTypeConstant_9", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSYBNSR_YZ_FZJG, ResManager.loadKDString("一般企业汇总申报预征方式分支机构", "TaxcTemplateTypeConstant_10", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSXGMNSR, ResManager.loadKDString("小规模增值税及附加税费", "TaxcTemplateTypeConstant_11", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZZSXGMNSRJIDU, ResManager.loadKDString("小规模增值税季度", "TaxcTemplateTypeConstant_12", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QYSDSJB, ResManager.loadKDString("预缴申报", "TaxcTemplateTypeConstant_76", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QYSDSNB, ResManager.loadKDString("汇算清缴", "TaxcTemplateTypeConstant_77", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QYSDSNB_FZJG, ResManager.loadKDString("分支机构汇算清缴", "TaxcTemplateTypeConstant_78", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QYSDS_HDZS_JB, ResManager.loadKDString("核定预缴申报", "TaxcTemplateTypeConstant_79", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QYSDS_HDZS_NB, ResManager.loadKDString("核定汇算清缴", "TaxcTemplateTypeConstant_80", "taxc-bdtaxr-base"));
        nsrtypeMap.put(XFS, ResManager.loadKDString("烟类消费税", "TaxcTemplateTypeConstant_38", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_XFS, ResManager.loadKDString("烟类消费税", "TaxcTemplateTypeConstant_38", "taxc-bdtaxr-base"));
        nsrtypeMap.put(XFSJYPF, ResManager.loadKDString("卷烟批发消费税", "TaxcTemplateTypeConstant_39", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_XFSJYPF, ResManager.loadKDString("卷烟批发消费税", "TaxcTemplateTypeConstant_39", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FJSF, ResManager.loadKDString("附加税费", "TaxcTemplateTypeConstant_22", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TCVVT, ResManager.loadKDString("车船税", "TaxcTemplateTypeConstant_23", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TCRT, ResManager.loadKDString("资源税", "TaxcTemplateTypeConstant_25", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TCEPT, ResManager.loadKDString("环保税", "TaxcTemplateTypeConstant_26", "taxc-bdtaxr-base"));
        nsrtypeMap.put(YYS, ResManager.loadKDString("烟叶税", "TaxcTemplateTypeConstant_27", "taxc-bdtaxr-base"));
        nsrtypeMap.put(YHS, ResManager.loadKDString("印花税", "TaxcTemplateTypeConstant_28", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAFT_YHS, ResManager.loadKDString("印花税", "TaxcTemplateTypeConstant_28", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FCS, ResManager.loadKDString("房产税", "TaxcTemplateTypeConstant_29", "taxc-bdtaxr-base"));
        nsrtypeMap.put(CZTDSYS, ResManager.loadKDString("城镇土地使用税", "TaxcTemplateTypeConstant_30", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FCSCZTDSYS, ResManager.loadKDString("房产和城镇土地使用税", "TaxcTemplateTypeConstant_31", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FCS_PRICE, ResManager.loadKDString("从价计征房产税", "TaxcTemplateTypeConstant_81", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FCS_HIRE, ResManager.loadKDString("从租计征房产税", "TaxcTemplateTypeConstant_82", "taxc-bdtaxr-base"));
        nsrtypeMap.put(XJLLB, ResManager.loadKDString("现金流量表", "TaxcTemplateTypeConstant_32", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZCFZB, ResManager.loadKDString("资产负债表", "TaxcTemplateTypeConstant_33", "taxc-bdtaxr-base"));
        nsrtypeMap.put(LRB, ResManager.loadKDString("利润表", "TaxcTemplateTypeConstant_34", "taxc-bdtaxr-base"));
        nsrtypeMap.put(SYZQYBDB, ResManager.loadKDString("所有者权益变动表", "TaxcTemplateTypeConstant_35", "taxc-bdtaxr-base"));
        nsrtypeMap.put(HBXJLLB, ResManager.loadKDString("合并现金流量表", "TaxcTemplateTypeConstant_44", "taxc-bdtaxr-base"));
        nsrtypeMap.put(HBZCFZB, ResManager.loadKDString("合并资产负债表", "TaxcTemplateTypeConstant_45", "taxc-bdtaxr-base"));
        nsrtypeMap.put(HBLRB, ResManager.loadKDString("合并利润表", "TaxcTemplateTypeConstant_46", "taxc-bdtaxr-base"));
        nsrtypeMap.put(HBSYZQYBDB, ResManager.loadKDString("合并所有者权益变动表", "TaxcTemplateTypeConstant_47", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QHJTBS_GBCW, ResManager.loadKDString("千户报表-个别财务报表", "TaxcTemplateTypeConstant_48", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QHJTBS_HBCW, ResManager.loadKDString("千户报表-合并财务报表", "TaxcTemplateTypeConstant_49", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QHJTBS_MCXXB, ResManager.loadKDString("千户集团名册信息表", "TaxcTemplateTypeConstant_50", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QHJTBS, ResManager.loadKDString("千户集团", "TaxcTemplateTypeConstant_83", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZDSYBS_QYXXB, ResManager.loadKDString("重点税源", "TaxcTemplateTypeConstant_84", "taxc-bdtaxr-base"));
        nsrtypeMap.put(CCXWS, ResManager.loadKDString("财产行为税", "TaxcTemplateTypeConstant_56", "taxc-bdtaxr-base"));
        nsrtypeMap.put(LATYJ, ResManager.loadKDString("土地增值税预缴税源", "TaxcTemplateTypeConstant_57", "taxc-bdtaxr-base"));
        nsrtypeMap.put(LATWP, ResManager.loadKDString("土地增值税尾盘税源", "TaxcTemplateTypeConstant_58", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TCWAT, ResManager.loadKDString("水资源税", "TaxcTemplateTypeConstant_59", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TCWAT_DECLARE_A, ResManager.loadKDString("水资源税纳税申报表A", "TaxcTemplateTypeConstant_60", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TCWAT_DECLARE_B, ResManager.loadKDString("水资源税纳税申报表B", "TaxcTemplateTypeConstant_61", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TVPT, ResManager.loadKDString("车辆购置税", "TaxcTemplateTypeConstant_24", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DRAWBACK, ResManager.loadKDString("出口退税", "TaxcTemplateTypeConstant_62", "taxc-bdtaxr-base"));
        nsrtypeMap.put(DKDJ, ResManager.loadKDString("代扣代缴", "TaxcTemplateTypeConstant_63", "taxc-bdtaxr-base"));
        nsrtypeMap.put(KJQYSDS, ResManager.loadKDString("扣缴企业所得税", "TaxcTemplateTypeConstant_64", "taxc-bdtaxr-base"));
        nsrtypeMap.put(SGP_VAT, ResManager.loadKDString("新加坡增值税", "TaxcTemplateTypeConstant_65", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QTSF_TYSBB, ResManager.loadKDString("通用申报表（税及附征税费）", "TaxcTemplateTypeConstant_67", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QTSF_FSSTYSBB, ResManager.loadKDString("非税收入通用申报表", "TaxcTemplateTypeConstant_68", "taxc-bdtaxr-base"));
        nsrtypeMap.put(TOTF_WHSYJSF, ResManager.loadKDString("文化事业建设费", "TaxcTemplateTypeConstant_66", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ETRSCSUM, ResManager.loadKDString("生产企业出口退税汇总", "TaxcTemplateTypeConstant_69", "taxc-bdtaxr-base"));
        nsrtypeMap.put(QHJTYDBS, ResManager.loadKDString("千户集团报送", "TaxcTemplateTypeConstant_51", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZDSYBS_YD, ResManager.loadKDString("重点税源报送（月度）", "TaxcTemplateTypeConstant_70", "taxc-bdtaxr-base"));
        nsrtypeMap.put(ZDSYBS_JD, ResManager.loadKDString("重点税源报送（季度）", "TaxcTemplateTypeConstant_71", "taxc-bdtaxr-base"));
        nsrtypeMap.put(SDSJT_BD, ResManager.loadKDString("所得税计提", "TaxcTemplateTypeConstant_85", "taxc-bdtaxr-base"));
        nsrtypeMap.put(SDSJT_JT, ResManager.loadKDString("所得税计提", "TaxcTemplateTypeConstant_85", "taxc-bdtaxr-base"));
        nsrtypeMap.put(JTYSBBD_BD, ResManager.loadKDString("计提与申报比对", "TaxcTemplateTypeConstant_86", "taxc-bdtaxr-base"));
        nsrtypeMap.put(JTYSBBD_JT, ResManager.loadKDString("计提与申报比对", "TaxcTemplateTypeConstant_86", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FR0001, ResManager.loadKDString("一般企业会计准则（未执行）", "TaxcTemplateTypeConstant_87", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FR0002, ResManager.loadKDString("一般企业会计准则（已执行）", "TaxcTemplateTypeConstant_88", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FR0003, ResManager.loadKDString("小企业会计准则", "TaxcTemplateTypeConstant_42", "taxc-bdtaxr-base"));
        nsrtypeMap.put(FR0004, ResManager.loadKDString("企业会计制度", "TaxcTemplateTypeConstant_43", "taxc-bdtaxr-base"));
        nsrtypeMap.put(RDESD_YHMX, ResManager.loadKDString("研发加计优惠明细表", "TaxcTemplateTypeConstant_89", "taxc-bdtaxr-base"));
        return nsrtypeMap;
    }

    /**
     * Returns the shared TYPE_MAP and its arrays directly. getTypeByValue reads the same instance,
     * so any edit made through this result changes its answers.
     */
    public static Map<String, String[]> getTypeMap() {
        return TYPE_MAP;
    }

    /**
     * Finds the group key whose child array contains value, scanning TYPE_MAP in insertion order
     * and returning the first match. Example: dkdj is checked against zzs, qysds and each later
     * group in turn until the tcnfep array matches, so the result is tcnfep. A value listed in no
     * array, including a bare group key such as lat, yields null; null input also yields null,
     * since no array holds a null element.
     */
    public static String getTypeByValue(String value) {
        for (Map.Entry<String, String[]> entry : TYPE_MAP.entrySet()) {
            // Arrays.asList wraps the array without copying, and contains compares with equals, so
            // matching is exact and case-sensitive: DKDJ does not match dkdj.
            if (Arrays.asList(entry.getValue()).contains(value)) {
                return entry.getKey();
            }
        }
        // Reached only when no group lists the value.
        return null;
    }
}
