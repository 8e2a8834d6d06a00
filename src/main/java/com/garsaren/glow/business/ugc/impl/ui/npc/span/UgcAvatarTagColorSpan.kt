package com.garsaren.glow.business.ugc.impl.ui.npc.span

import android.text.style.ForegroundColorSpan
import com.garsaren.glow.business.ugc.impl.R
import unnamed.ContextUtils

/**
 * Colours a style tag inside an avatar description in the accent colour. A class of its own, so
 * the tag can be found again with `getSpans(..., UgcAvatarTagColorSpan::class.java)` and told
 * apart from other colour spans.
 */
class UgcAvatarTagColorSpan : ForegroundColorSpan(ContextUtils.getColor(R.color.c32))
