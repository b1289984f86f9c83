/*
 * Loads administrative division records by id or by number, and turns each division's dotted long
 * number into the list of names along its path. getPathNameByIds first loads the targets and
 * collects every segment of their long numbers. It then loads all those divisions in one batch by
 * number and maps each target id to the names found, in segment order.
 */
package kd.taxc.bdtaxr.business.bd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * @Description 行政区划
 */
public class AdminDivisionBusiness {

    public static DynamicObject[] getByIds(Collection<Long> ids){
        QFilter filter = new QFilter("id", "in", ids);
        //字段
        DynamicObject[]  dyns = BusinessDataServiceHelper.load("bd_admindivision", "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,longnumber,level,fullname,isleaf,parent,disabler,disabledate,description,fullspell,simplespell,citynumber,iscity,basedatafield,country,areacode,upleveltype,issystem,uplevelnum,timezone", new QFilter[]{filter});
        return dyns;
    }

    public static DynamicObject[] getByNumberss(Collection<String> numbers){
        QFilter filter = new QFilter("number", "in", numbers);
        //字段
        DynamicObject[]  dyns = BusinessDataServiceHelper.load("bd_admindivision", "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,longnumber,level,fullname,isleaf,parent,disabler,disabledate,description,fullspell,simplespell,citynumber,iscity,basedatafield,country,areacode,upleveltype,issystem,uplevelnum,timezone", new QFilter[]{filter});
        return dyns;
    }

    /**
     * Example: a target with longnumber 11.1101.110101 yields segments 11, 1101 and 110101, and if
     * all three load, its list holds their three names in that order. A segment with no loaded
     * division ends that target's list at that point, so any later names are left out.
     */
    public static Map<Long, List<String>> getPathNameByIds(List<Long> ids){
        Set<String> numberSet = new HashSet<>(8);
        DynamicObject[] targets = getByIds(ids);
        for(DynamicObject dyn : targets){
            numberSet.addAll(getNumbers(dyn));
        }
        // Keyed by number, so if two loaded divisions share a number, the one met later in the
        // array replaces the earlier.
        Map<String, DynamicObject> numberMap = new HashMap<>(8);
        for(DynamicObject item : getByNumberss(numberSet)){
            numberMap.put(item.getString("number"), item);
        }
        //最终结果
        Map<Long, List<String>> pathNameLMap = new HashMap<>(8);
        for(DynamicObject dyn : targets){
            Long id =  dyn.getLong("id");
            List<String> itemPathName = new ArrayList<>(6);
            List<String> path = getNumbers(dyn);
            for(String pathItem: path){
                DynamicObject pathItemDyn = numberMap.get(pathItem);
                if(pathItemDyn == null){
                    break;
                }
                itemPathName.add(pathItemDyn.getString("name"));
            }
            pathNameLMap.put(id, itemPathName);
        }
        return pathNameLMap;
    }

    /**
     * The backslash makes split treat the dot literally rather than as the regex any-character.
     */
    private static List<String> getNumbers(DynamicObject dyn){
        String longNumber = dyn.getString("longnumber");
        return Arrays.asList(longNumber.split("\\."));
    }
}
