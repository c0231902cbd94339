package com.renrilix.golf.item;

import com.renrilix.golf.club.GolfClubProfile;

/**
 * IGolfClub - Interface for golf club items.
 * Marks items as golf clubs with associated profiles.
 */
public interface IGolfClub {
	
	/**
	 * Gets the club profile for this club item.
	 * 
	 * @return The golf club profile
	 */
	GolfClubProfile getClubProfile();
}
