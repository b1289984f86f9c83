/*
 * Taxation systems keyed by their bd_taxationsys id; CHN is id 1.
 */
package kd.taxc.bdtaxr.common.enums;

/**
 * 税收制度：bd_taxationsys 的主键
 */
public enum TaxationsysMappingEnum {

    /**
     * 中国税制
     */
    CHN(1L),
    ;

    private Long id;

    TaxationsysMappingEnum(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
