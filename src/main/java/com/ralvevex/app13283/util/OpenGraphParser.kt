package com.ralvevex.app13283.util

import androidx.core.text.HtmlCompat
import com.ralvevex.app13283.model.OpenGraph

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val ATTRIBUTE = Regex("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")
private val TITLE_TAG = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

/**
 * The Open Graph tags (og:title, og:description, og:image, og:url) of an HTML page, for a link
 * preview. Without og:title the page's <title> is taken, without og:description its description
 * meta tag; missing values are null.
 */
fun String.parseHtmlForOgTags(): OpenGraph {
    val metas = HashMap<String, String>()
    META_TAG.findAll(this).forEach { tag ->
        val attributes = ATTRIBUTE.findAll(tag.value).associate {
            it.groupValues[1].lowercase() to (it.groups[3]?.value ?: it.groups[4]?.value ?: "")
        }
        val key = (attributes["property"] ?: attributes["name"])?.lowercase() ?: return@forEach
        val content = attributes["content"] ?: return@forEach
        if (key !in metas) decode(content)?.let { metas[key] = it }
    }
    return OpenGraph(
        metas["og:title"] ?: TITLE_TAG.find(this)?.groupValues?.get(1)?.let(::decode),
        metas["og:description"] ?: metas["description"],
        metas["og:image"],
        metas["og:url"])
}

private fun decode(html: String): String? =
    HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim().takeIf { it.isNotEmpty() }
