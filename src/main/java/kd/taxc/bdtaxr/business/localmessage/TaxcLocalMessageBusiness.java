/*
 * Queries and purges records of the bdtaxr_localmessage entity. One method checks whether a record
 * with a given id exists, and the other deletes every record whose expiretime is not later than
 * the current moment.
 */
package kd.taxc.bdtaxr.business.localmessage;

import java.util.Date;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

/**
 * 
 * <p>Title: TaxcLocalMessageBusiness.java</p>
 *
 * @description 本地消息 
 *
 */
public class TaxcLocalMessageBusiness {
	
	/**
	 * 判断指定id的本地消息是否存在
	 *
	 * @param id
	 * @return
	 */
	public static boolean existsLocalMessageById(Long id) {
		QFilter filter = new QFilter("id", "=", id);
		return QueryServiceHelper.exists("bdtaxr_localmessage", new QFilter[]{filter});
	}
	
	/**
	 * 清理过期数据
	 */
	public static void removeExpireLocalMessage() {
		// The comparison is <=, so a message that expires exactly now is removed as well.
		QFilter filter = new QFilter("expiretime", "<=", new Date());
		DeleteServiceHelper.delete("bdtaxr_localmessage", new QFilter[]{filter});
	}

}
