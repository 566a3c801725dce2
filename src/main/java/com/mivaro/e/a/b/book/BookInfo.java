/*
 * A query target that carries a book's header and DRM record; DrmWriter reads the DRM from here
 * when it is constructed.
 */
package com.mivaro.e.a.b.book;

import com.mivaro.e.a.b.model.DrmInfo;
import com.mivaro.e.a.b.e.query.QueryTarget;

public final class BookInfo extends QueryTarget {
	private BookHeader header;
	private DrmInfo drm;

	public final BookHeader getHeader() {
		return header;
	}

	public final void setHeader(BookHeader header) {
		this.header = header;
	}

	public final void setDrm(DrmInfo drm) {
		this.drm = drm;
	}

	public final DrmInfo getDrm() {
		return drm;
	}

}
