/*
 * Bus event carrying the banners of one banner result, posted by BannerRunner.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.Banner;
import com.ds6.lib.domain.BannerResult;

public class BannerListRetrievalCompleted {
	
	public Banner[] banners;
	
	public BannerListRetrievalCompleted(BannerResult response) {
		banners = response.banners; 
	}

}
