package errors

import java.io.IOException
import net.grandcentrix.either.calladapter.CallError

/** The connector did not answer the connection check. */
class NoConnectionError(message: String) : CallError(IOException(message))
