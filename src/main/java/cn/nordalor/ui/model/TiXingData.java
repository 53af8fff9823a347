/*
 * Holds eleven int values with plain getters and setters, serialized through Java Serializable,
 * plus a toString that lists them all. No validation or units are applied, and every value
 * defaults to 0. The class declares no serialVersionUID, so the JVM computes one from the class
 * shape. Adding or renaming a field therefore stops objects serialized under the old shape from
 * being read back.
 */
package cn.nordalor.ui.model;

import java.io.Serializable;

public class TiXingData implements Serializable {
	
	private int age;
	
	private int height;
	
	private int weight;
	
	private int xiongwei;
	
	private int yaowei;
	
	private int tunwei;
	
	//肩宽
	
	private int mJiankuan;
	
	//腰围高
	
	private int mYaoweigao;
	
	//臂长
	
	private int mBichang;
	
	//颈围
	
	private int mJingwei;
	
	//腕围
	
	private int mWanwei;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getXiongwei() {
		return xiongwei;
	}

	public void setXiongwei(int xiongwei) {
		this.xiongwei = xiongwei;
	}

	public int getYaowei() {
		return yaowei;
	}

	public void setYaowei(int yaowei) {
		this.yaowei = yaowei;
	}

	public int getTunwei() {
		return tunwei;
	}

	public void setTunwei(int tunwei) {
		this.tunwei = tunwei;
	}

	/**
	 * Accessors for the m-prefixed fields keep the prefix in their names, as in getmJiankuan,
	 * unlike the accessors for age through tunwei.
	 */
	public int getmJiankuan() {
		return mJiankuan;
	}

	public void setmJiankuan(int mJiankuan) {
		this.mJiankuan = mJiankuan;
	}

	public int getmYaoweigao() {
		return mYaoweigao;
	}

	public void setmYaoweigao(int mYaoweigao) {
		this.mYaoweigao = mYaoweigao;
	}

	public int getmBichang() {
		return mBichang;
	}

	public void setmBichang(int mBichang) {
		this.mBichang = mBichang;
	}

	public int getmJingwei() {
		return mJingwei;
	}

	public void setmJingwei(int mJingwei) {
		this.mJingwei = mJingwei;
	}

	public int getmWanwei() {
		return mWanwei;
	}

	public void setmWanwei(int mWanwei) {
		this.mWanwei = mWanwei;
	}

	

	/**
	 * Prints each field under its stored name, m prefix included.
	 */
	@Override
	public String toString() {
		return "TiXingData [age=" + age + ", height=" + height + ", weight="
				+ weight + ", xiongwei=" + xiongwei + ", yaowei=" + yaowei
				+ ", tunwei=" + tunwei + ", mJiankuan=" + mJiankuan
				+ ", mYaoweigao=" + mYaoweigao + ", mBichang=" + mBichang
				+ ", mJingwei=" + mJingwei + ", mWanwei=" + mWanwei + "]";
	}
	
	
}
