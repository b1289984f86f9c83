package kd.taxc.bdtaxr.common.enums;

import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.enums.tpo.MultiTableEnum;

/**
 * 申报主表与明细表：按模型查找
 */
public class MultiTableEnumBase {

    /**
     * The tables of the model, or null for an unknown model.
     */
    public static DeclareTable getDeclareTable(Long modelId) {
        return MultiTableEnum.getDeclareTable(modelId);
    }
}
