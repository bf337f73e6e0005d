/*
 * Turns a vector drawable XML resource into a cache entry: the built ImageVector plus the
 * configuration flags recorded by the path parser. Nodes are handled one at a time until the
 * parser reaches its end. The group nesting depth returned by each parseCurrentNode call is passed
 * into the next one, and the parser is advanced after each node.
 */
package ui.vector

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.Xml
import vectorxml.VectorXmlParser
import vectorxml.createVectorBuilder
import vectorxml.isAtEnd
import vectorxml.parseCurrentNode

fun loadImageVectorEntry(
    theme: Resources.Theme?,
    res: Resources,
    parser: XmlResourceParser
): ImageVectorCache.ImageVectorEntry {
    val attrs = Xml.asAttributeSet(parser)
    val pathParser = VectorXmlParser(parser)
    val builder = createVectorBuilder(pathParser, res, theme, attrs)

    var groupDepth = 0
    while (!isAtEnd(parser)) {
        groupDepth = parseCurrentNode(
            pathParser,
            res,
            attrs,
            theme,
            builder,
            groupDepth
        )
        parser.next()
    }

    return ImageVectorCache.ImageVectorEntry(
        builder.build(),
        pathParser.config
    )
}
