/*
 * Holds one story row: its Id, Category_Id, English and French text, and English and French
 * descriptions. Both helpers fill it through the no-arg constructor and setters, from newTable and
 * from Bookmark. It is Serializable, so it can be passed whole as a serialized object.
 */
package com.solbeno.newbook.bookname.model;

import java.io.Serializable;

public class Story implements Serializable {

	private int id;
	private int Category_Id;
	private String English;
	private String French;
	private String title;
	private String des_eng;

	private String detail;
	private String des_french;

	/**
	 * Leaves the title and both descriptions null, so only the id, category and the two texts are
	 * set.
	 */
	public Story(int id, int Category_Id, String English, String French) {
		this.Category_Id = Category_Id;
		this.id = id;
		this.English = English;
		this.French = French;
	}

	public Story() {
	}

	public Story(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}


	public int getCategoryId() {
		return this.Category_Id;
	}

	/**
	 * The parameter is named id, but it sets Category_Id and not the story's own id.
	 */
	public void setCategoryId(int id) {
		this.Category_Id = id;
	}

	public void setEnglish(String keyword) {
		this.English = keyword;

	}

	public String getEnglish() {
		return this.English;
	}

	public void setFrench(String keyword) {
		this.French = keyword;

	}

	public String getFrench() {
		return this.French;
	}

	public String getDes_eng() {
		return des_eng;
	}

	public void setDes_eng(String des_eng) {
		this.des_eng = des_eng;
	}

	public String getDes_french() {
		return des_french;
	}

	public void setDes_french(String des_french) {
		this.des_french = des_french;
	}

}
