/*
 * Picks three review cards for the current scene from parallel string arrays read from the app
 * context's resources when the object is first initialised. currentScene takes the analytics ad
 * group prefix, keeps it if it is empty or a known scene, and otherwise falls back to "edit".
 * buildUserComments uses that scene to pick a block of four indexes in sceneIndexMap, then
 * shuffles and keeps three of them. Each kept index is paired with a randomly chosen head drawable
 * and with a colour pair chosen by the index mod 4.
 */
package cn.norvavio.pdf.pay.utils

import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter
import cn.norvavio.pdf.share.util.ResourceUtils

object UserCommentHelper {

    /**
     * Names, comments and both tag arrays are indexed by absolute positions up to 23 ("annotate"
     * starts at 20, plus 3). Each of them therefore needs at least 24 entries, or
     * buildUserComments throws.
     */
    private val userNames =
        AppContextHolder.getContext2().resources.getStringArray(R.array.editor_pay_new_retain_user_arrays)

    private val userJobs =
        AppContextHolder.getContext2().resources.getStringArray(R.array.editor_pay_new_retain_user_job_arrays)

    private val userComments =
        AppContextHolder.getContext2().resources.getStringArray(R.array.editor_pay_new_retain_user_comment_arrays)

    private val userFirstTags =
        AppContextHolder.getContext2().resources.getStringArray(
            R.array.editor_pay_new_retain_user_tag_first_arrays
        )

    private val userSecondTags =
        AppContextHolder.getContext2().resources.getStringArray(
            R.array.editor_pay_new_retain_user_tag_second_arrays
        )

    /**
     * Each scene owns four consecutive indexes starting at its value, e.g. "scan" covers 4 to 7.
     */
    private val sceneIndexMap = hashMapOf(
        "edit" to 0,
        "scan" to 4,
        "convert" to 8,
        "fillform" to 12,
        "sign" to 16,
        "annotate" to 20
    )

    /**
     * Indexed by index % 4, so the four pairs repeat across every scene's block, e.g. index 9 uses
     * the second pair.
     */
    private val userTagColorArrays = arrayListOf<Pair<Int, Int>>(
        Pair(R.color.pdf_pay_member_new_retain_tag_1_color, R.color.pdf_pay_member_new_retain_tag_2_color),
        Pair(R.color.pdf_pay_member_new_retain_tag_2_color, R.color.pdf_pay_member_new_retain_tag_3_color),
        Pair(R.color.pdf_pay_member_new_retain_tag_3_color, R.color.pdf_pay_member_new_retain_tag_4_color),
        Pair(R.color.pdf_pay_member_new_retain_tag_1_color, R.color.pdf_pay_member_new_retain_tag_4_color)
    )

    fun currentScene(): String {
        val scene = AnalyticsReporter.getAdGroupPrefix()
        // An empty prefix passes through unchanged so that buildUserComments returns no cards; any
        // other unknown prefix becomes "edit".
        return if (scene.isEmpty() || sceneIndexMap.containsKey(scene)) {
            scene
        } else {
            "edit"
        }
    }

    fun buildUserComments(): List<UserCommentBean> {
        val usersImageRes = listOf(
            R.drawable.profile_picture_eight,
            R.drawable.profile_picture_eightteen,
            R.drawable.profile_picture_eleven,
            R.drawable.profile_picture_five,
            R.drawable.profile_picture_four,
            R.drawable.profile_picture_fourteen,
            R.drawable.profile_picture_nine,
            R.drawable.profile_picture_nineteen,
            R.drawable.profile_picture_one,
            R.drawable.profile_picture_seven,
            R.drawable.profile_picture_seventeen,
            R.drawable.profile_picture_six,
            R.drawable.profile_picture_sixteen,
            R.drawable.profile_picture_ten,
            R.drawable.profile_picture_thirteen,
            R.drawable.profile_picture_three,
            R.drawable.profile_picture_twelve,
            R.drawable.profile_picture_twenty,
            R.drawable.profile_picture_twentyeight,
            R.drawable.profile_picture_twentyfive,
            R.drawable.profile_picture_twentyfour,
            R.drawable.profile_picture_twentyone,
            R.drawable.profile_picture_twentythree,
            R.drawable.profile_picture_twentytwo,
            R.drawable.profile_picture_two,
        )
        val comments = arrayListOf<UserCommentBean>()
        val scene = currentScene()
        // With no scene, the result is an empty list.
        if (scene.isEmpty()) {
            return comments
        }
        // Chooses three distinct heads out of the 25 at random; card n gets usersHead[n].
        val usersHead = usersImageRes.shuffled().subList(0, 3)
        // currentScene only returns a non-empty value that is a key of sceneIndexMap, so this
        // fallback is not reached on that path.
        val startIndex = sceneIndexMap[scene] ?: return comments
        // For "convert" the range is 8..11; after shuffling, the first three might be [10, 8, 11].
        // That drops one of the four entries and randomises the order.
        val randomIndex = IntRange(startIndex, startIndex + 3).toList().shuffled().subList(0, 3)
        for (tmp in randomIndex.withIndex()) {
            // For value 10, the index is 10 % 4 = 2, which selects the third colour pair. Because
            // userJobs is indexed by this same number, the job depends on the position within the
            // block and not on the user.
            val colorArrayIndex = tmp.value % 4
            val colorRes = userTagColorArrays[colorArrayIndex]
            comments.add(
                UserCommentBean(
                    head = usersHead[tmp.index],
                    name = userNames[tmp.value],
                    job = userJobs[colorArrayIndex],
                    comment = userComments[tmp.value],
                    tag1 = userFirstTags[tmp.value],
                    tag2 = userSecondTags[tmp.value],
                    color1 = ResourceUtils.getColor(colorRes.first),
                    color2 = ResourceUtils.getColor(colorRes.second)
                )
            )
        }
        // The list holds exactly three cards, in shuffled order.
        return comments
    }
}
