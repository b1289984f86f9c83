/*
 * Instance-level wrapper that asks TaxcLocalMessageBusiness whether a local message with the given
 * id exists.
 */
package kd.taxc.bdtaxr.common.helper.bd.localmessage;

import kd.taxc.bdtaxr.business.localmessage.TaxcLocalMessageBusiness;

public class TaxcLocalMessageServiceHelper {
	public boolean existsLocalMessageById(Long localMessageId) {
		return TaxcLocalMessageBusiness.existsLocalMessageById(localMessageId);
	}

}
