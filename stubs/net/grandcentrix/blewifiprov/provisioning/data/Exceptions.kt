// Stand-in for blewifiprov's exceptions (see error/domain/model/Exceptions.kt): the two-byte
// fragment sequence is used up.
package net.grandcentrix.blewifiprov.provisioning.data

class MaxSequenceExceededException : Exception("Fragment sequence exceeds 0xFFFF")
