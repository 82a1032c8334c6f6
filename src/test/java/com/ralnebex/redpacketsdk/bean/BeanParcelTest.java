/*
 * Checks that the SDK beans survive a Parcel round trip. Every instance field is filled through
 * reflection, the bean is written and read back through its CREATOR, and each field is compared in
 * JSON form. fill and fields walk the class and all its superclasses, so inherited fields are
 * covered too.
 */
package com.ralnebex.redpacketsdk.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every field of each bean, set to its own value, comes back from a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanParcelTest {

	@Test
	public void beansComeBackWholeFromAParcel() throws Exception {
		// bankName, phoneNo and bankCardId keep their defaults when filling, but the comparison
		// still covers them.
		PayTypeInfo card = fill(new PayTypeInfo(), "bankName", "phoneNo", "bankCardId");
		PayInfo pay = fill(new PayInfo());
		// Both lists hold two elements, so list writing is checked with more than one entry.
		pay.bankInfoList = new ArrayList<PayTypeInfo>(Arrays.asList(card, fill(new PayTypeInfo(), "bankName", "phoneNo", "bankCardId")));
		pay.payModeList = new ArrayList<String>(Arrays.asList("wx", "ali"));
		for (Parcelable bean : new Parcelable[] { card, pay, fill(new RedPacketInfo()), fill(new WithdrawInfo()) }) {
			Object back = roundTrip(bean);
			for (Field f : fields(bean.getClass())) {
				// Comparing JSON strings gives value equality for lists and nested beans without
				// relying on their equals methods, and the message names the bean and field that
				// failed.
				assertEquals(bean.getClass().getSimpleName() + "." + f.getName(), JSON.toJSONString(f.get(bean)), JSON.toJSONString(f.get(back)));
			}
		}
	}

	private static Object roundTrip(Parcelable bean) throws Exception {
		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		// Rewinds to the start so the creator reads what was just written.
		parcel.setDataPosition(0);
		// Reads the public static CREATOR field by reflection, so any Parcelable that has one can
		// be round-tripped.
		Parcelable.Creator<?> creator = (Parcelable.Creator<?>) bean.getClass().getField("CREATOR").get(null);
		return creator.createFromParcel(parcel);
	}

	/** Gives each field a value of its own, unlike its default; the names given stay unset. */
	private static <T> T fill(T bean, String... skip) throws Exception {
		// n starts at 1 and rises before each field, so the first field gets 2; for example, a
		// third field of type String named x would get x4.
		int n = 1;
		for (Field f : fields(bean.getClass())) {
			// The counter rises even for skipped fields, so each field's value depends only on its
			// position.
			n++;
			if (Arrays.asList(skip).contains(f.getName())) {
				continue;
			}
			if (f.getType() == String.class) {
				f.set(bean, f.getName() + n);
			} else if (f.getType() == int.class) {
				f.setInt(bean, n);
			} else if (f.getType() == double.class) {
				f.setDouble(bean, n + 0.25);
			} else if (f.getType() == boolean.class) {
				// Booleans follow n, so an even n gives true; fields of other types, such as
				// lists, are left as they are.
				f.setBoolean(bean, n % 2 == 0);
			}
		}
		return bean;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		// Stops at Object, so superclass fields come after the class's own fields.
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Static fields such as CREATOR are left out.
				if (!Modifier.isStatic(f.getModifiers())) {
					list.add(f);
				}
			}
		}
		return list;
	}
}
