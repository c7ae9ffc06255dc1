/*
 * Holds a serializable person profile that is used for monitoring. Each of the three constructors
 * fills a different subset of fields, and the fields it skips keep their defaults of null or 0.
 * userType and sex are stored as strings, while the gender and user-type codes declared here are
 * ints.
 */
package com.meldavel.library.bean;

import java.io.Serializable;

public class MonitorUser implements Serializable {
	
	/**
	 * Integer gender codes.
	 */
	public static final int USER_GENDER_GIRLE = 0;
	public static final int USER_GENDER_BOY = 1;
	
	/**
	 * Integer user-type codes; -1 means no type, and real types run from 0 to 4.
	 */
	public static final int USER_TYPE_NONE = -1;
	public static final int USER_TYPE_GRAVIDA = 0;
	public static final int USER_TYPE_BABY = 1;
	public static final int USER_TYPE_TEENAGER = 2;
	public static final int USER_TYPE_ADULT = 3;
	public static final int USER_TYPE_OLD_PEOPLE = 4;

	private String addTime;
	private int monitorUserId;
	private String userName;
	private String userType;
	private String sex;
	private int age;
	private String hasOwn;
	private int height;
	private int weight;
	private int gravidaId;
	private String dueDate;
	private String lastModifyTime;

	/**
	 * Fills every field except gravidaId, which stays 0. Its argument order differs from the other
	 * constructors: userType comes before userName, and height and weight come before sex and age.
	 */
	public MonitorUser(int id, String userType, String userName, String hasOwn, int height, int weight, String sex, int age, 
			String addTime, String lastModifyTime, String dueDate) {
		this.monitorUserId = id;
		this.userType = userType;
		this.userName = userName;
		this.hasOwn = hasOwn;
		this.height = height;
		this.weight = weight;
		this.sex = sex;
		this.age = age;
		this.addTime = addTime;
		this.lastModifyTime = lastModifyTime;
		this.dueDate = dueDate;
	}

	/**
	 * Sets no monitorUserId (0), and leaves addTime, lastModifyTime, dueDate and hasOwn null.
	 */
	public MonitorUser(String userName, String userType, String sex, int age, int height, int weight, int gravidaId) {
		this.userName = userName;
		this.userType = userType;
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.weight = weight;
		this.gravidaId = gravidaId;
	}
	
	/**
	 * Takes the same arguments as the previous constructor in the same order, plus dueDate and
	 * hasOwn; the id and both timestamps stay unset.
	 */
	public MonitorUser(String name, String userType, String sex, int age, int height, int weight, int gravidaId,
			String dueDate, String hasOwn) {
		this.userName = name;
		this.userType = userType;
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.weight = weight;
		this.gravidaId = gravidaId;
		this.dueDate = dueDate;
		this.hasOwn = hasOwn;
	}
	
	public int getMonitorUserId() {
		return monitorUserId;
	}
	
	public void setMonitorUserId(int monitorUserId) {
		this.monitorUserId = monitorUserId;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserType() {
		return userType;
	}
	
	public void setUserType(String userType) {
		this.userType = userType;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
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
	
	public int getGravidaId() {
		return gravidaId;
	}
	
	public void setGravidaId(int gravidaId) {
		this.gravidaId = gravidaId;
	}
	
	public String getDueDate() {
		return dueDate;
	}
	
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	
	public void setLastModifyTime(String time) {
		this.lastModifyTime = time;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getHasOwn() {
		return hasOwn;
	}

	public void setHasOwn(String hasOwn) {
		this.hasOwn = hasOwn;
	}

}
