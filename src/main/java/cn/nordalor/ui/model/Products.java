/*
 * Parcelable record of an attire id, a xingxiang_id, a declared goods count and a list of Product
 * items. writeToParcel writes xingxiang_id, attire_id, goods_count, then the list size and its
 * elements, and CREATOR reads them back in that exact order into a fresh instance rather than
 * through a Parcel constructor. goods_count is stored separately from the list, and nothing keeps
 * it equal to goods_list.size().
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Products implements Parcelable {
	private int attire_id; // 服务包的id
	private int xingxiang_id; // 形象id
	private int goods_count; // 商品总数
	private ArrayList<Product> goods_list;// 这个形象下的所有的商品

	public ArrayList<Product> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<Product> goods_list) {
		this.goods_list = goods_list;
	}

	public int getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(int goods_count) {
		this.goods_count = goods_count;
	}

	public int getAttire_id() {
		return attire_id;
	}

	public void setAttire_id(int attire_id) {
		this.attire_id = attire_id;
	}

	public int getXingxiang_id() {
		return xingxiang_id;
	}

	public void setXingxiang_id(int xingxiang_id) {
		this.xingxiang_id = xingxiang_id;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// 写入形象id
		out.writeInt(xingxiang_id);
		// 写入服务包id
		out.writeInt(attire_id);
		// 写入商品总数
		out.writeInt(goods_count);
		// Elements are written after their count; a null list writes -1 and no elements
		// after the three ints.
		out.writeInt(goods_list == null ? -1 : goods_list.size());
		// For an empty list the size 0 is already written and the loop is skipped.
		if (goods_list != null && goods_list.size() > 0) {
			// 写入商品集合
			for (int i = 0; i < goods_list.size(); i++) {
				out.writeParcelable(goods_list.get(i), i);
			}
		}
	}

	public static final Parcelable.Creator<Products> CREATOR = new Parcelable.Creator<Products>() {
		@Override
		public Products createFromParcel(Parcel in) {
			// Fields are assigned directly on a no-arg instance, so the read order here must match
			// the write order field for field.
			Products p = new Products();
			p.xingxiang_id = in.readInt();
			p.attire_id = in.readInt();
			p.goods_count = in.readInt();
			// A size of -1 leaves goods_list null while 0 creates an empty list, so null and empty
			// stay distinct across a round trip. Example: size 2 reads exactly two Product
			// entries.
			int size = in.readInt();
			if (size >= 0) {
				p.goods_list = new ArrayList<Product>(size);
				for (int i = 0; i < size; i++) {
					// Product's class loader resolves the element class name that writeParcelable
					// recorded.
					p.goods_list.add((Product) in.readParcelable(Product.class.getClassLoader()));
				}
			}
			return p;
		}

		@Override
		public Products[] newArray(int size) {
			return new Products[size];
		}
	};

	@Override
	public String toString() {
		return "Products [attire_id=" + attire_id + ", xingxiang_id="
				+ xingxiang_id + ", goods_count=" + goods_count
				+ ", goods_list=" + goods_list + "]";
	}
}
