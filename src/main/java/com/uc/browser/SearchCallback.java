package com.uc.browser;

/**
 * Receives the outcome of a search submission.
 */
public abstract interface SearchCallback
{
	//The search query has been submitted.
	//@param query The query string.
    public abstract void onSearch(String query);
    
    //The search query was empty when the search was submitted.
    public abstract void onEmptyQuery();
}
