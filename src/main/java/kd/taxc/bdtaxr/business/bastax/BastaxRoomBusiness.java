/*
 * Looks up records of the bastax_room entity by the numbers of their tax organization, tax
 * project, stage and building, plus the room's own number. Both methods build one filter per level
 * and pass all five to the query service together, so a row must satisfy every level at once. One
 * returns a single row and the other a collection, and both read the same field list, which
 * includes the numbers of the referenced records.
 */
package kd.taxc.bdtaxr.business.bastax;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * @Description 基础数据房间的查询
 */
public class BastaxRoomBusiness {

    /**
     * Each level is an equality match on a number, so a room number shared across buildings or
     * stages is told apart only by the higher levels.
     */
    public static DynamicObject queryUniqueRoom(String taxorgNumber, String taxprojectnumber, String stagenumber, String buildingnumber, String roomnumber){
        QFilter taxorgFilter = new QFilter("taxorg.number", "=", taxorgNumber);
        QFilter taxprojectFilter = new QFilter("taxproject.number", "=", taxprojectnumber);
        QFilter stageFilter = new QFilter("stage.number", "=", stagenumber);
        QFilter buildingFilter = new QFilter("building.number", "=", buildingnumber);
        QFilter roomFilter = new QFilter("number", "=", roomnumber);

        //查询字段
        DynamicObject room = QueryServiceHelper.queryOne("bastax_room","id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,roomno,area,stage,producttype,building,sourcetype,taxorg,taxproject,taxorg.number,taxproject.number,stage.number,building.number",new QFilter[]{
                taxorgFilter,taxprojectFilter,stageFilter,buildingFilter,roomFilter
        });
        return room;
    }

    /**
     * Each collection is matched on its own with "in", so values are not paired across levels:
     * taxorgs {A, B} with room {101} returns room 101 under either organization wherever the other
     * levels also match.
     */
    public static DynamicObjectCollection queryRooms(Collection<String> taxorgNumbers, Collection<String> taxprojectnumbers, Collection<String> stagenumbers, Collection<String> buildingnumbers, Collection<String> roomnumbers){
        QFilter taxorgFilter = new QFilter("taxorg.number", "in", taxorgNumbers);
        QFilter taxprojectFilter = new QFilter("taxproject.number", "in", taxprojectnumbers);
        QFilter stageFilter = new QFilter("stage.number", "in", stagenumbers);
        QFilter buildingFilter = new QFilter("building.number", "in", buildingnumbers);
        QFilter roomFilter = new QFilter("number", "in", roomnumbers);

        //查询字段
        DynamicObjectCollection rooms = QueryServiceHelper.query("bastax_room","id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,roomno,area,stage,producttype,building,sourcetype,taxorg,taxproject,taxorg.number,taxproject.number,stage.number,building.number",new QFilter[]{
                taxorgFilter,taxprojectFilter,stageFilter,buildingFilter,roomFilter
        });
        return rooms;
    }
}
