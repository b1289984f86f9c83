package kd.taxc.bdtaxr.common.helper.bastax.room;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.business.bastax.BastaxRoomBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;

/**
 * 房号数据 helper类
 */
public class RoomDataServiceHelper {

    /**
     * 通过单个房号编码查询
     *
     * @param taxorgNumber      税务组织编码
     * @param taxprojectnumber  项目编码
     * @param stagenumber       分期编码
     * @param buildingnumber    楼宇编码
     * @param roomnumber        房号编码
     * @return 房号数据
     */
    public static TaxResult<DynamicObject> queryUniqueRoom(String taxorgNumber, String taxprojectnumber, String stagenumber, String buildingnumber, String roomnumber){
        // Whatever BastaxRoomBusiness returns is wrapped unchecked, so callers must inspect the
        // TaxResult payload themselves.
        DynamicObject room = BastaxRoomBusiness.queryUniqueRoom(taxorgNumber, taxprojectnumber, stagenumber, buildingnumber, roomnumber);
        return new TaxResult<>(room);
    }

    /**
     * 根据房号所对应的编码集合查询
     *
     * @param taxorgNumbers      税务组织编码
     * @param taxprojectnumbers  项目编码
     * @param stagenumbers       分期编码
     * @param buildingnumbers    楼宇编码
     * @param roomnumbers        房号编码
     * @return 房号符合条件的数据集合（动态对象）
     */
    public static TaxResult<DynamicObjectCollection> queryRooms(Collection<String> taxorgNumbers, Collection<String> taxprojectnumbers, Collection<String> stagenumbers, Collection<String> buildingnumbers, Collection<String> roomnumbers){
        // The five code collections are passed through unchanged; how they combine into a match is
        // decided by BastaxRoomBusiness.
        DynamicObjectCollection rooms = BastaxRoomBusiness.queryRooms(taxorgNumbers, taxprojectnumbers, stagenumbers, buildingnumbers, roomnumbers);
        return new TaxResult<>(rooms);
    }

}
