/*
 * All constructor fields are nullable; the two body flags stay outside the generated equals, and
 * copy resets them to defaults.
 */
package iran.tikapp.tik.models.commentsModel

data class CommentVm(val id: String?, val vote: Float?, val comment: String?, val name: String?, val avatar: String?,) {

        var withReport: Boolean=false;
        var withRateBar: Boolean=true;
};
