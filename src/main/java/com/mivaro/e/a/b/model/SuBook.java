/*
 * Bundles a book's header, content and DRM, all set once through the constructor; DrmWriterFacade
 * reads the DRM from here.
 */
package com.mivaro.e.a.b.model;

import com.mivaro.e.a.b.e.query.QueryTarget;

public final class SuBook extends QueryTarget {
	private SuHeader header;
	private BookContent content;
	private DrmInfo drm;

	public SuBook(SuHeader header, BookContent content, DrmInfo drm) {
		this.header = header;
		this.content = content;
		this.drm = drm;
	}

	public final BookContent getContent() {
		return content;
	}

	public final DrmInfo getDrm() {
		return drm;
	}

	@Override
	public final String toString() {
		StringBuffer destStr = new StringBuffer(
				"\n-====== start of SUBOOK dump to string ======-\n");
		// Dumps the three parts in header, DRM, content order; a null part appends the text null.
		destStr.append(header).append(drm).append(content);
		destStr.append("-====== end of SUBOOK dump to string ======-\n");
		return destStr.toString();
	}
}
