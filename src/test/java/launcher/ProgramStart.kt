package launcher

/**
 * JUnit category of the tests that start the program (the application IMEApp and its input method
 * service). The build runs each such test class in a JVM of its own (see the pom's surefire
 * executions), since the program starts once in a process: its application starts its threads and
 * loads its native libraries once. So such a class holds one test.
 */
interface ProgramStart
