/*
 * Stand-in for the commerce server's member management beans (com.ibm.commerce.member.helpers): the
 * fields of an address (an ADDRESS row, as kept by AddressAccessBean) as named attributes.
 */
package com.ibm.commerce.member.helpers;

import java.util.List;
import java.util.Map;

import javax.ejb.ObjectNotFoundException;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * An address as attributes.
 */
public class AddressManageBean {

	private String addressId;
	private TypedProperty attributes = new TypedProperty();

	/** Names the address (its id). */
	public void setInitKey(String addressId) {
		this.addressId = addressId;
	}

	/** Reads the address. */
	public void refreshCopyHelper() throws Exception {
		List<Map<String, Object>> rows = AbstractEntityAccessBean.rows("ADDRESS", r -> AbstractEntityAccessBean.same(r.get("AddressId"), addressId));
		if (rows.isEmpty()) {
			throw new ObjectNotFoundException("no address " + addressId);
		}
		attributes = new TypedProperty();
		for (Map.Entry<String, Object> e : rows.get(0).entrySet()) {
			if (e.getValue() != null) {
				attributes.put(e.getKey(), e.getValue().toString());
			}
		}
	}

	/** Returns the address of the member with the nick name. */
	public AddressManageBean findByMemberIdAndNickName(String memberId, String nickName) throws Exception {
		Object[] ids = AbstractEntityAccessBean.column("ADDRESS", "AddressId", r -> AbstractEntityAccessBean.same(r.get("memberId"), memberId) && AbstractEntityAccessBean.same(r.get("nickName"), nickName));
		if (ids.length == 0) {
			throw new ObjectNotFoundException("no address " + nickName + " of member " + memberId);
		}
		AddressManageBean found = new AddressManageBean();
		found.setInitKey(ids[0].toString());
		found.refreshCopyHelper();
		return found;
	}

	public String getAttribute(String name) {
		Object value = attributes.get(name);
		return value == null ? null : value.toString();
	}

	public void setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public TypedProperty getAttributes() {
		return attributes;
	}
}
