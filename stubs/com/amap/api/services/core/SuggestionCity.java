// Stand-in for the AMap SDK (com.amap.api), a map, location and search service SDK: its map draws
// through native code built only for Android devices and its searches need AMap's servers, none
// of which is at hand here. A city that holds matches for a search with no results.
package com.amap.api.services.core;

public class SuggestionCity {
}
