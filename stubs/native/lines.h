/*
 * Stand-in for the device's GPIO lines, shared by the native stand-ins of the HDK libraries (the
 * real libraries drive the terminal's hardware). Each line keeps one level in memory, 0 at start:
 * a write stores it and returns 0 (success), a read gives back the level last written to the line
 * of that number. A number outside the lines is refused with -1.
 */
#ifndef LINES_H
#define LINES_H

#define LINE_COUNT 256

static volatile int levels[LINE_COUNT];

static int line_write(int line, int level)
{
    if (line < 0 || line >= LINE_COUNT)
        return -1;
    levels[line] = level ? 1 : 0;
    return 0;
}

static int line_read(int line)
{
    if (line < 0 || line >= LINE_COUNT)
        return -1;
    return levels[line];
}

#endif
