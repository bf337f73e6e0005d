package legal

private val css = """
    body { color: black; background-color: white;}a:link {color: #FF9F09;}a:visited {color: #FF9F09;} @media (prefers-color-scheme: dark) {body {color: white;background-color: #000000;}}"
        """.trim()
/**
 * The CSS is spliced into a single-quoted JavaScript string, so it must contain no single quote or
 * line break.
 */
private val script = """
    var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);
        """.trim()

// JavaScript that adds the light/dark stylesheet to a loaded page
fun getScript(): String {
    return script
}
