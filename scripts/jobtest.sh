#!/usr/bin/env bash
# Developer helper: runs the job tests of one package in a private copy of the application module, against
# the modules installed in the local Maven repository, on its own ports and database, so that several
# modules can be worked on at once.
#   scripts/jobtest.sh <test package under com.torvevio.empower, e.g. tenant> [module ...]
# e.g. scripts/jobtest.sh tenant tenant print   (test package tenant, modules tenant and print)
# JOBTEST_ID (default: the package) names the work folder, ports and database, so that two runs of
# one package do not meet; MVN_ARGS is handed to Maven (e.g. -Dmaven.repo.local=... -Dtest=...).
set -euo pipefail
pkg=$1; shift
root=$(cd "$(dirname "$0")/.." && pwd)
id=${JOBTEST_ID:-$pkg}
work=/tmp/jobtest-$id
rm -rf "$work"; mkdir -p "$work/src/test/java/com/torvevio/empower"
cp -r "$root/application/src/main" "$work/src/"
cp -r "$root/application/src/test/resources" "$work/src/test/" 2>/dev/null || true
cp "$root"/application/src/test/java/com/torvevio/empower/*.java "$work/src/test/java/com/torvevio/empower/"
[ -d "$root/application/src/test/java/com/torvevio/empower/$pkg" ] && cp -r "$root/application/src/test/java/com/torvevio/empower/$pkg" "$work/src/test/java/com/torvevio/empower/"
python3 - "$root" "$work/pom.xml" "$@" <<'PY'
import sys
root, out, modules = sys.argv[1], sys.argv[2], sys.argv[3:]
s = open(root + '/application/pom.xml').read()
s = s.replace('<version>1.0.0-SNAPSHOT</version>\n    </parent>', '<version>1.0.0-SNAPSHOT</version>\n        <relativePath>' + root + '/pom.xml</relativePath>\n    </parent>', 1)
deps = ''.join('<dependency><groupId>com.torvevio.empower</groupId><artifactId>%s</artifactId><version>${project.version}</version></dependency>' % m for m in modules)
s = s.replace('<dependency><groupId>org.mariadb.jdbc</groupId>', deps + '<dependency><groupId>org.mariadb.jdbc</groupId>', 1)
open(out, 'w').write(s)
PY
port=$((20000 + $(echo -n "$id" | cksum | cut -d' ' -f1) % 20000))
cd "$work"
TEST_PORT=$port TEST_OBS_PORT=$((port+1)) TEST_DB="empower_t_$id" mvn -o -q -B test -Dsurefire.failIfNoSpecifiedTests=false ${MVN_ARGS:-} 2>&1 | tail -${LINES_SHOWN:-80}
