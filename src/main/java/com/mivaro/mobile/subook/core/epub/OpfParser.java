/*
 * Reads an EPUB package document into a BookInfo. The metadata dc elements fill the title, author,
 * language, publisher and date, and the manifest items become an id-to-href map. Spine itemrefs
 * resolved through that map become chapters in reading order. The cover jpeg, stored under the key
 * cover, is passed to setCategory, the spine's toc item to setGenre, and other jpeg items whose id
 * contains cover to setTags.
 */
package com.mivaro.mobile.subook.core.epub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class OpfParser {
	public static BookInfo parseOpf(String opf) {
		BookInfo book = new BookInfo();
		Document indoc = Jsoup.parse(opf);
		Elements metaElements = indoc.getElementsByTag("metadata");
		Element metaData = metaElements.first();
		for (Element e : metaData.children()) {
			String tagName = e.tagName();

			// Tag names are compared without case, and a repeated element such as a second
			// dc:creator calls the setter again.
			if ("dc:title".equalsIgnoreCase(tagName)) {
				book.setTitle(e.text());
			} else if ("dc:creator".equalsIgnoreCase(tagName)) {
				book.setAuthor(e.text());
			} else if ("dc:language".equalsIgnoreCase(tagName)) {
				book.setLanguage(e.text());
			} else if ("dc:publisher".equalsIgnoreCase(tagName)) {
				book.setPublisher(e.text());
			} else if ("dc:date".equalsIgnoreCase(tagName)) {
				book.setDate(e.text());
			}

		}
		
		HashMap<String,String> hm = new HashMap<String,String>();
		Element manifestPart = indoc.getElementsByTag("manifest").first();		
		Elements es = manifestPart.children(); 
		List<String> tag = new ArrayList<String>();
		for (Element e : es) { 
			if ("item".equalsIgnoreCase(e.tagName())) {
				String id = e.attr("id");
				String mediaType = e.attr("media-type");
				String href = e.attr("href");
				// known ids of the cover image; other jpeg items with "cover" in the id are collected separately
				if(("cover-image".equalsIgnoreCase(id) || "cover".equalsIgnoreCase(id) || "cover.jpg".equalsIgnoreCase(id)
						|| "image_FM".equalsIgnoreCase(id) || "images_FM".equalsIgnoreCase(id) || 
						"fm".equalsIgnoreCase(id) || "FM".equalsIgnoreCase(id)
						|| "frontcover".equalsIgnoreCase(id) || "afrontcover".equalsIgnoreCase(id) || "cover-images".equalsIgnoreCase(id))
						&& "image/jpeg".equals(mediaType)){
					hm.put("cover", href);
				}else if(id.contains("cover") && "image/jpeg".equals(mediaType)){
					tag.add(href);
				}else{
					// A non-jpeg item with id cover also fills the cover key here, and a later put
					// under the same key replaces the earlier one.
					hm.put(id, href);
				}
				
			}
		}
		
		
		Element spinePart = indoc.getElementsByTag("spine").first();
		es = spinePart.children();
		for (Element e : es) {
			if ("itemref".equalsIgnoreCase(e.tagName())) {
				String idref = e.attr("idref");
				String url = hm.get(idref);
				// An idref missing from the map adds no chapter, including one that points at a
				// jpeg routed to the cover key or the tag list.
				if (url != null) {
					Chapter chapter = new Chapter();
					chapter.setValue(url);
					book.getChapters().add(chapter);
				}
			}
		}
		
		book.setGenre(hm.get(spinePart.attr("toc")));
		book.setCategory(hm.get("cover"));
		book.setTags(tag);
		return book;
	}

}
