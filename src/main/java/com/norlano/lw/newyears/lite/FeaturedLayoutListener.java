package com.norlano.lw.newyears.lite;

/**
 * The featured row does what its image does.
 */
class FeaturedLayoutListener extends FeaturedImageListener {

	FeaturedLayoutListener(MainActivity activity) {
		super(activity);
	}
}
