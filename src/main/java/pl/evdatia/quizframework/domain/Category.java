package pl.evdatia.quizframework.domain;

import java.util.ArrayList;

/**
 * Node of the category tree: a top category holds its sets (sub-categories), a set holds none.
 */
public class Category {

	private String id;
	private String name;
	private boolean availableSoon;
	/**
	 * The order matters: the arcade result stage treats the entry after a set as the next set.
	 */
	private ArrayList<Category> categories;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isAvailableSoon() {
		return availableSoon;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}
}
