// Stand-in for the app's backend (stubs/server): the NPC creation data it keeps in memory -- the
// creation rules (a name that is free and short enough, the daily creation limit per user), the
// portrait styles and voices on offer, the pictures users upload and the portraits the AI stand-in
// makes (plain PNGs coloured from their description, served under /media/), and per user and NPC
// the private gallery with its quota. UgcEndpoints serves it; GlowServer serves /media/.
package glow.server

import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The NPC creation data. Every member is thread-safe. [baseUrl] gives the server's address
 * (pictures are served under it).
 */
class UgcState(
    private val npcs: NpcState,
    private val baseUrl: () -> String,
) {

    /** A voice an NPC can speak with. */
    data class Tone(val displayName: String, val modelName: String, val demo: String)

    /** A portrait style. */
    data class Style(val styleId: Int, val name: String)

    /** A picture of an NPC's private gallery for one user. */
    class GalleryImage(val imgId: Long, val url: String, val baseUrl: String?)

    private val lock = Any()
    private var nextMediaId = 1L
    private var nextImgId = 70_001L
    private val media = HashMap<String, ByteArray>()

    /** (userId, npcId) -> the gallery pictures, in the order chosen. */
    private val galleries = HashMap<Pair<Long, Long>, MutableList<GalleryImage>>()

    /** The voices on offer, in the order shown. */
    val tones: List<Tone> = listOf(
        Tone("Warm", "tone_warm", "Hello there, it is good to hear from you."),
        Tone("Bright", "tone_bright", "Hi! What are we doing today?"),
        Tone("Calm", "tone_calm", "Take your time. I am listening."),
    )

    /** The portrait styles on offer (the app's StyleVariant ids). */
    val styles: List<Style> = listOf(Style(1, "Illustration"), Style(2, "Classic"))

    // ---- creation rules

    /**
     * Why [name] can't be an NPC's name (null: it can): blank, longer than [NAME_MAX], or the name
     * of an NPC that exists (case-insensitive).
     */
    fun nameProblem(name: String): String? {
        val n = name.trim()
        return when {
            n.isEmpty() -> "Please give the character a name"
            n.length > NAME_MAX -> "The name can have at most $NAME_MAX characters"
            npcs.catalogue().any { it.name.equals(n, ignoreCase = true) } -> "The name \"$n\" is already taken"
            else -> null
        }
    }

    /** How many NPCs [userId] created today, deleted ones included. */
    fun createdToday(userId: Long): Int = npcs.createdToday(userId)

    /** Whether [userId] has created [DAILY_CREATE_LIMIT] NPCs in the last day. */
    fun isExceeded(userId: Long): Boolean = createdToday(userId) >= DAILY_CREATE_LIMIT

    // ---- pictures

    /** Keeps [bytes] as a picture and returns its address. */
    fun store(bytes: ByteArray, ext: String = "png"): String = synchronized(lock) {
        val name = "${nextMediaId++}.$ext"
        media[name] = bytes
        baseUrl().trimEnd('/') + "/media/" + name
    }

    /** The bytes of a stored picture by its address, or null. */
    fun picture(url: String): ByteArray? = synchronized(lock) { media[url.substringAfterLast("/media/", "")] }

    /**
     * A portrait the AI stand-in makes from [text]: a PNG [size] pixels wide and half as high again,
     * in a colour drawn from the text, with a lighter head-and-shoulders shape, stored and addressed.
     */
    fun makePortrait(text: String, size: Int = 256): String {
        val hue = (text.hashCode() and 0x7fffffff) % 360 / 360f
        val image = BufferedImage(size, size * 3 / 2, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.getHSBColor(hue, 0.5f, 0.6f)
        g.fillRect(0, 0, size, size * 3 / 2)
        g.color = Color.getHSBColor(hue, 0.3f, 0.9f)
        g.fillOval(size * 3 / 8, size / 6, size / 4, size / 4)
        g.fillOval(size / 4, size / 2, size / 2, size)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return store(out.toByteArray())
    }

    /** Answers GET /media/<name> with the stored picture, else 404. */
    fun serveMedia(exchange: HttpExchange) {
        exchange.use {
            val bytes = picture(exchange.requestURI.path)
            if (bytes == null || exchange.requestMethod != "GET") {
                exchange.sendResponseHeaders(404, -1)
                return
            }
            val type = when (exchange.requestURI.path.substringAfterLast('.')) {
                "png" -> "image/png"
                "html" -> "text/html; charset=utf-8"
                else -> "image/jpeg"
            }
            exchange.responseHeaders.set("Content-Type", type)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    // ---- the private gallery

    /** [userId]'s gallery of NPC [npcId], in the order chosen. */
    fun gallery(userId: Long, npcId: Long): List<GalleryImage> = synchronized(lock) {
        galleries[userId to npcId].orEmpty().toList()
    }

    /**
     * The private gallery button of [npc] for [userId] (the app's AlbumState): none (1) when
     * signed out, create (2) while the user's gallery of it is empty, list (3) once it has pictures.
     */
    fun galleryButton(npc: NpcState.Npc, userId: Long?): Int = when {
        userId == null -> 1
        gallery(userId, npc.npcId).isEmpty() -> 2
        else -> 3
    }

    /** Adds [url] to [userId]'s gallery of NPC [npcId]; fails with [Status.LIMIT_REACHED] when full. */
    fun choose(userId: Long, npcId: Long, url: String, baseImg: String?): GalleryImage = synchronized(lock) {
        val list = galleries.getOrPut(userId to npcId) { ArrayList() }
        if (list.size >= GALLERY_MAX) throw ApiException(Status.LIMIT_REACHED, "The gallery is full")
        GalleryImage(nextImgId++, url, baseImg).also { list.add(it) }
    }

    /** Removes picture [imgId] from [userId]'s gallery of NPC [npcId]; fails when it is not there. */
    fun delete(userId: Long, npcId: Long, imgId: Long) = synchronized(lock) {
        val removed = galleries[userId to npcId]?.removeIf { it.imgId == imgId } ?: false
        if (!removed) throw ApiException(Status.INVALID_PARAM, "This picture does not exist")
    }

    companion object {
        const val NAME_MAX = 14
        const val DAILY_CREATE_LIMIT = 3
        const val GALLERY_MAX = 9
    }
}
